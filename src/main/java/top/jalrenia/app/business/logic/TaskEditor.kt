package top.jalrenia.app.business.logic

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.model.TaskModel

object TaskEditor {
    /**
     * Moves the task after every active task, keeping its previous sort in lastSort.
     */
    fun restoreTask(id: Long): Observable<TaskModel> {
        return Observable.a(
            TaskRepository.observeTask(id),
            loadNextSortValue()
        ) { task, sort ->
            task.apply {
                // Must run before sort is replaced, or the old position is lost.
                lastSort = task.sort
                this.sort = sort
            }
        }
            .c {
                TaskRepository.updateTaskAsync(it)
            }
            .b(rx.f.a_2.a())
            .a(AndroidSchedulers.mainThread())
    }

    fun deleteTask(id: Long): Observable<TaskModel> {
        return TaskRepository.observeTask(id)
            .d { task ->
                task.apply {
                    // Puts back the sort saved by restoreTask and resets lastSort to -1.
                    sort = task.lastSort
                    lastSort = -1
                }
            }
            .c {
                TaskRepository.updateTaskAsync(it)
            }
            .b(rx.f.a_2.a())
            .a(AndroidSchedulers.mainThread())
    }

    fun archiveTask(id: Long): Observable<TaskModel> {
        return TaskRepository.observeTask(id)
            .d { task ->
                task.apply { deletedFlag = 3 }
            }
            .c {
                TaskRepository.updateTaskAsync(it)
            }
            .b(rx.f.a_2.a())
            .a(AndroidSchedulers.mainThread())
    }

    // One more than the highest sort value among the active tasks
    private fun loadNextSortValue(): Observable<Int> {
        return TaskRepository.observeActiveTasks()
            .a(rx.f.a_2.a())
            .d { list ->
                var maxSort = 0
                list.forEach { item ->
                    item.sort.takeIf { it >= maxSort }?.apply { maxSort = plus(1) }
                }
                maxSort
            }
    }
}
