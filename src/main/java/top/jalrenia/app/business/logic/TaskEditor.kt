/*
 * Loads a stored task from TaskRepository, changes its sort, lastSort or deletedFlag fields in
 * place, and saves it with updateTaskAsync. Each public method runs its chain on a new thread and
 * delivers the saved task on the Android main thread. restoreTask uses loadNextSortValue to place
 * the task after every active task.
 */
package top.jalrenia.app.business.logic

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.model.TaskStatus

object TaskEditor {
    fun restoreTask(id: Long): Observable<TaskModel> {
        // zip pairs each emitted task with a next-sort value. The task's old sort is kept in
        // lastSort before the new value overwrites it, so deleteTask can later put it back.
        return Observable.zip(
            TaskRepository.observeTask(id),
            loadNextSortValue()
        ) { task, sort ->
            task.apply {
                lastSort = task.sort
                this.sort = sort
            }
        }
            .flatMap {
                TaskRepository.updateTaskAsync(it)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteTask(id: Long): Observable<TaskModel> {
        // Moves the value saved in lastSort back into sort, which undoes the position change made
        // by restoreTask, then sets lastSort to -1 before saving.
        return TaskRepository.observeTask(id)
            .map { task ->
                task.apply {
                    sort = task.lastSort
                    lastSort = -1
                }
            }
            .flatMap {
                TaskRepository.updateTaskAsync(it)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun archiveTask(id: Long): Observable<TaskModel> {
        return TaskRepository.observeTask(id)
            .map { task ->
                task.apply { deletedFlag = TaskStatus.ARCHIVED.value }
            }
            .flatMap {
                TaskRepository.updateTaskAsync(it)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // One more than the highest sort value among the active tasks
    private fun loadNextSortValue(): Observable<Int> {
        return TaskRepository.observeActiveTasks()
            .observeOn(Schedulers.newThread())
            .map { list ->
                var maxSort = 0
                // Example: sorts 3, 1, 5 give 4, then skip 1 because it is below 4, then give 6.
                // An empty list, or a list of only negative sorts, gives 0.
                list.forEach { item ->
                    item.sort.takeIf { it >= maxSort }?.apply { maxSort = plus(1) }
                }
                maxSort
            }
    }
}
