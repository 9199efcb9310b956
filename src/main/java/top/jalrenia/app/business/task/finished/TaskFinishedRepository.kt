/*
 * Decides whether a task counts as finished, and reads archived tasks from the database for the
 * finished list. isFinished runs FinishedPredicate again for every task the repository emits and
 * delivers each answer on the main thread. getFinishedTasks queries the current user's session on
 * an io thread and turns each row into a FinishedTask.
 */
package top.jalrenia.app.business.task.finished

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.database.session.DatabaseManager
import top.jalrenia.app.business.logic.TaskEditor
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.model.TaskModelDao
import top.jalrenia.app.business.stats.RecordStats
import top.jalrenia.app.business.task.finished.list.FinishedTask

object TaskFinishedRepository {

    object FinishedPredicate : Func1<TaskModel, Boolean> {
        override fun call(t: TaskModel): Boolean {
            return test(t)
        }

        private fun test(t: TaskModel): Boolean {
            val countDays = RecordStats.countDays(t.records)

            // A task is finished once it is archived (deletedFlag 3) or once its records cover 21
            // days or more. For example, a task that is not archived and has 20 counted days gives
            // false.
            return t.deletedFlag == 3 || countDays >= 21
        }

    }

    fun isFinished(taskId: Long): Observable<Boolean> {
        return TaskRepository.observeTask(taskId)
                .observeOn(Schedulers.newThread())
                .map(FinishedPredicate)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun archiveTask(taskId: Long): Observable<TaskModel> {
        return TaskEditor.archiveTask(taskId)
    }

    /**
     * The archived tasks (deletedFlag 3) as their cards show them, delivered on the main thread.
     */
    fun getFinishedTasks(): Observable<List<FinishedTask>> {
        return Observable.fromCallable {
            // A null name or theme, or a missing or empty image list, becomes an empty string, so
            // FinishedTask never gets null for these values.
            DatabaseManager.currentUserSession.taskModelDao.queryBuilder()
                    .where(TaskModelDao.Properties.DeletedFlag.eq(3))
                    .list()
                    .map { FinishedTask(it.taskId, it.name ?: "", RecordStats.countDays(it.records),
                            it.images?.firstOrNull() ?: "", it.theme ?: "") }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
