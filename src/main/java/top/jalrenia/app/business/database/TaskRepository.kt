/*
 * Creates, edits and reads the current user session's task rows through greenDAO, with Observable
 * wrappers that run each synchronous method on the io scheduler and deliver on the main thread.
 * insertTask rejects a taskId that already exists or a name an ACTIVE task already uses, throwing
 * DbStateException. setTaskStatus and updateTask hold SyncRepository's lock, stamp updatedAt,
 * reset sync to WAITING and send the widget refresh action. The reads return only ACTIVE tasks and
 * reload each task's records before handing them out.
 */
package top.jalrenia.app.business.database

import android.text.TextUtils
import com.meituan.android.time.SntpClock
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.database.exception.DbOpenException
import top.jalrenia.app.business.database.exception.DbStateException
import top.jalrenia.app.business.database.session.DatabaseManager
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.model.TaskModelDao
import top.jalrenia.app.business.model.TaskStatus
import top.jalrenia.app.business.sync.model.SyncState
import top.jalrenia.app.platform.utils.ReceiverUtils

object TaskRepository {
    fun createTaskAsync(taskModel: TaskModel): Observable<TaskModel> {
        return Observable.create<TaskModel>({
            it.onStart()
            insertTask(taskModel)
            it.onNext(taskModel)
            it.onCompleted()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * With isDone true, the default, the task is marked DONE; with false it is marked DELETED. The
     * taskId is emitted after the row is written.
     */
    fun updateTaskStatus(taskId: Long, isDone: Boolean = true): Observable<Long> {
        return Observable.create<Long>({
            it.onStart()
            setTaskStatus(taskId, isDone)
            it.onNext(taskId)
            it.onCompleted()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun observeTask(taskId: Long): Observable<TaskModel> {
        return Observable.create<TaskModel>({
            it.onStart()
            // Only ACTIVE tasks match, so a done or deleted task takes the error path just like a
            // missing id.
            val tasks = findTasksById(taskId)
            if (tasks.isNotEmpty()) {
                it.onNext(tasks[0])
            } else {
                it.onError(Exception("未找到 taskId: $taskId"))
            }
            it.onCompleted()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun updateTaskAsync(taskModel: TaskModel): Observable<TaskModel> {
        return Observable.create<TaskModel>({
            it.onStart()
            updateTask(taskModel)
            it.onNext(taskModel)
            it.onCompleted()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun observeActiveTasks(): Observable<List<TaskModel>> {
        return Observable.create<List<TaskModel>>({
            it.onStart()
            it.onNext(loadActiveTasks())
            it.onCompleted()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun insertTask(taskModel: TaskModel) {
        // A null taskId skips this check; a non-null id that already has a row, in any status,
        // throws DbStateException.
        if (taskModel.taskId != null) {
            val load = DatabaseManager.currentUserSession.taskModelDao.load(taskModel.taskId)
            if (load != null) {
                throw DbStateException()
            }
        }

        // The name check covers only ACTIVE tasks, so a name from a done or deleted task can be
        // reused; an empty or null name skips the check.
        if (!TextUtils.isEmpty(taskModel.name)) {
            val entities = DatabaseManager.currentUserSession.taskModelDao
                    .queryBuilder()
                    .where(TaskModelDao.Properties.Name.eq(taskModel.name))
                    .where(TaskModelDao.Properties.DeletedFlag.eq(TaskStatus.ACTIVE.value))
                    .list()

            if (entities.size > 0) {
                throw DbStateException()
            }
        }

        // Unlike the update paths, this sets no updatedAt or sync and sends no refresh; the model
        // is inserted as passed.
        DatabaseManager.currentUserSession.taskModelDao.insert(taskModel)
    }

    fun setTaskStatus(taskId: Long, isDone: Boolean) = synchronized(SyncRepository) {
        val load = DatabaseManager.currentUserSession.taskModelDao.load(taskId)
        if (load != null) {
            // deletedFlag holds the task status, so either outcome drops the task from the ACTIVE
            // queries below.
            load.deletedFlag = if (isDone) TaskStatus.DONE.value else TaskStatus.DELETED.value
            load.updatedAt = SntpClock.currentTimeMillis()
            load.sync = SyncState.WAITING.code
            DatabaseManager.currentUserSession.taskModelDao.update(load)
            ReceiverUtils.send("daily.action.WIDGET_REFRESH")
        } else {
            // A missing id throws DbOpenException and nothing is written.
            throw DbOpenException()
        }
    }

    /**
     * updatedAt and sync are set on the passed model before the existence check, so they stay
     * changed even when this throws DbOpenException. Like setTaskStatus, it holds SyncRepository's
     * lock, so a mark of synced rows cannot write over the edit or mark it synced.
     */
    fun updateTask(taskModel: TaskModel) = synchronized(SyncRepository) {
        taskModel.updatedAt = SntpClock.currentTimeMillis()
        taskModel.sync = SyncState.WAITING.code

        // This load only checks that the row exists; none of its values are merged into the passed
        // model.
        val load = DatabaseManager.currentUserSession.taskModelDao.load(taskModel.taskId)
        if (load != null) {
            // Writes the whole passed model through the session, so every field it carries
            // replaces the stored row.
            DatabaseManager.currentUserSession.update(taskModel)
            ReceiverUtils.send("daily.action.WIDGET_REFRESH")
        } else {
            throw DbOpenException()
        }
    }

    fun loadActiveTasks(): List<TaskModel> {
        val tasks = DatabaseManager.currentUserSession.taskModelDao.queryBuilder()
                .where(TaskModelDao.Properties.DeletedFlag.eq(TaskStatus.ACTIVE.value))
                .list()

        for (task in tasks) {
            // Clearing the cached record list and then reading the getter loads each task's
            // records now, on the calling thread, so callers receive them already filled.
            task.resetRecords()
            task.records
        }

        return tasks
    }

    fun findTask(taskId: Long): TaskModel? {
        val list = findTasksById(taskId)

        // Returns the first active match, or null when the id is missing or the task is not
        // ACTIVE.
        return if (list.isNotEmpty()){
            list[0]
        } else {
            null
        }
    }

    fun findTasksById(taskId: Long): List<TaskModel> {
        val tasks = DatabaseManager.currentUserSession.taskModelDao.queryBuilder()
                .where(TaskModelDao.Properties.TaskId.eq(taskId))
                .where(TaskModelDao.Properties.DeletedFlag.eq(TaskStatus.ACTIVE.value))
                .list()

        // Uses the same eager record reload as loadActiveTasks.
        for (task in tasks) {
            task.resetRecords()
            task.records
        }

        return tasks
    }
}
