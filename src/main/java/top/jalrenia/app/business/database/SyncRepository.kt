package top.jalrenia.app.business.database

import top.jalrenia.app.business.database.session.DatabaseManager
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.RecordModelDao
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.model.TaskModelDao
import top.jalrenia.app.business.sync.model.SyncState

object SyncRepository {
    /**
     * Counts every record not yet SYNCED, including ones marked deleted, since DeletedFlag is not
     * filtered.
     */
    fun countUnsyncedRecords(): Long {
        return DatabaseManager.currentUserSession.recordModelDao.queryBuilder()
            .where(RecordModelDao.Properties.Sync.notEq(SyncState.SYNCED.code))
            .count()
    }

    /**
     * Synchronized with the other marks and merges, and with the repositories' writes of an edit,
     * so their read-modify-write steps do not interleave. Ids with no row are skipped. updatedAt is
     * left as is, so the change is not taken for a local edit.
     */
    @Synchronized
    fun markTasksSynced(taskIdList: List<Long>) {
        val tasks = DatabaseManager.currentUserSession.taskModelDao.queryBuilder()
            .where(TaskModelDao.Properties.TaskId.`in`(taskIdList))
            .list()
        tasks.forEach { it.sync = SyncState.SYNCED.code }
        DatabaseManager.currentUserSession.taskModelDao.insertOrReplaceInTx(tasks)
    }

    @Synchronized
    fun markRecordsSynced(recordIdList: List<Long>) {
        val records = DatabaseManager.currentUserSession.recordModelDao.queryBuilder()
            .where(RecordModelDao.Properties.Id.`in`(recordIdList))
            .list()
        records.forEach { it.sync = SyncState.SYNCED.code }
        DatabaseManager.currentUserSession.recordModelDao.insertOrReplaceInTx(records)
    }

    /**
     * Returns all unsynced tasks with no limit, deleted ones included.
     */
    fun getUnsyncedTasks(): List<TaskModel> {
        return DatabaseManager.currentUserSession.taskModelDao.queryBuilder()
            .where(TaskModelDao.Properties.Sync.notEq(SyncState.SYNCED.code))
            .list()
    }

    /**
     * Returns batches in ascending updatedAt order. For the next batch, pass the last row's
     * updatedAt. For example, with limit 50, each call returns up to 50 rows newer than that
     * value; a full batch also takes the other rows that share its last updatedAt, which the next
     * call would skip.
     */
    fun getUnsyncedRecords(updatedAfter: Long, limit: Int): List<RecordModel> {
        val records = DatabaseManager.currentUserSession.recordModelDao.queryBuilder()
            .where(RecordModelDao.Properties.Sync.notEq(SyncState.SYNCED.code))
            .where(RecordModelDao.Properties.UpdatedAt.gt(updatedAfter))
            .orderAsc(RecordModelDao.Properties.UpdatedAt)
            .limit(limit)
            .list()
        if (records.size < limit) return records
        return records + DatabaseManager.currentUserSession.recordModelDao.queryBuilder()
            .where(RecordModelDao.Properties.Sync.notEq(SyncState.SYNCED.code))
            .where(RecordModelDao.Properties.UpdatedAt.eq(records.last().updatedAt))
            .where(RecordModelDao.Properties.Id.notIn(records.map { it.id }))
            .list()
    }

    //传入的数据较新时以其为准；本地较新时重新标记为待同步
    @Synchronized
    fun mergeTask(taskModel: TaskModel) {
        val existing = DatabaseManager.currentUserSession.taskModelDao.load(taskModel.taskId)
        // An incoming row that is new or has a later updatedAt replaces the local one and is
        // stored as SYNCED. A local row that is newer stays as is but is marked WAITING so it gets
        // pushed again. Equal timestamps write nothing.
        if (existing == null || taskModel.updatedAt > existing.updatedAt) {
            taskModel.sync = SyncState.SYNCED.code
            DatabaseManager.currentUserSession.taskModelDao.insertOrReplace(taskModel)
        } else if (taskModel.updatedAt < existing.updatedAt) {
            existing.sync = SyncState.WAITING.code
            DatabaseManager.currentUserSession.taskModelDao.insertOrReplace(existing)
        }
    }

    //传入的数据较新时以其为准；本地较新时重新标记为待同步
    @Synchronized
    fun mergeRecord(recordModel: RecordModel): RecordModel {
        val existing = DatabaseManager.currentUserSession.recordModelDao.load(recordModel.id)
        if (existing == null || recordModel.updatedAt > existing.updatedAt) {
            recordModel.sync = SyncState.SYNCED.code
            DatabaseManager.currentUserSession.recordModelDao.insertOrReplace(recordModel)
        } else if (recordModel.updatedAt < existing.updatedAt) {
            existing.sync = SyncState.WAITING.code
            DatabaseManager.currentUserSession.recordModelDao.insertOrReplace(existing)
        }
        // Returns the incoming object even when the local copy was kept. Its sync field changes
        // only in the first branch.
        return recordModel
    }
}
