/*
 * Reads and writes the current user session's record rows through the greenDAO record DAO, and
 * every read here keeps only rows with DeletedFlag 0. The Observable variants run the plain
 * queries on the io scheduler and deliver the result on the main thread. saveRecord inserts the
 * model as given and then sends the widget refresh action, while updateRecord stamps updatedAt and
 * WAITING under SyncRepository's lock.
 */
package top.jalrenia.app.business.database

import com.meituan.android.time.SntpClock
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.database.session.DatabaseManager
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.RecordModelDao
import top.jalrenia.app.business.sync.model.SyncState
import top.jalrenia.app.platform.utils.ReceiverUtils

object RecordRepository {

    fun saveRecord(recordModel: RecordModel) {
        // Inserts the model with whatever updatedAt and sync it already carries; unlike
        // updateRecord, nothing is stamped here.
        DatabaseManager.currentUserSession.recordModelDao.insert(recordModel)
        ReceiverUtils.send("daily.action.WIDGET_REFRESH")
    }

    fun findRecord(id: Long): RecordModel? {
        val list = DatabaseManager.currentUserSession.recordModelDao.queryBuilder()
                .where(RecordModelDao.Properties.Id.eq(id))
                .where(RecordModelDao.Properties.DeletedFlag.eq(0))
                .list()

        // Both where clauses are ANDed, so a soft-deleted row with this id returns null, the same
        // as a missing id.
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            null
        }
    }

    fun loadAllRecords(): Observable<List<RecordModel>> {
        // Emits the whole active list once and then completes.
        return Observable.create<List<RecordModel>>({
            it.onStart()
            it.onNext(getActiveRecords())
            it.onCompleted()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getActiveRecords(): List<RecordModel> {
        return DatabaseManager.currentUserSession.recordModelDao.queryBuilder()
                .where(RecordModelDao.Properties.DeletedFlag.eq(0))
                .list()
    }

    fun findRecordByPair(taskId: Long, time: Long): RecordModel? {
        val list = DatabaseManager.currentUserSession.recordModelDao.queryBuilder()
                .where(RecordModelDao.Properties.DeletedFlag.eq(0))
                .where(RecordModelDao.Properties.TaskId.eq(taskId))
                .where(RecordModelDao.Properties.Time.eq(time))
                .list()

        // If several active records share this taskId and time, only the first row the query
        // returns is handed back.
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            null
        }
    }

    /**
     * Stamps updatedAt and resets sync to WAITING before writing, so getUnsyncedRecords picks the
     * edit up. Callers need not set either field. It holds SyncRepository's lock, so a mark of
     * synced rows cannot write over the edit or mark it synced while it is written.
     */
    fun updateRecord(recordModel: RecordModel) = synchronized(SyncRepository) {
        recordModel.updatedAt = SntpClock.currentTimeMillis()
        recordModel.sync = SyncState.WAITING.code
        DatabaseManager.currentUserSession.recordModelDao.update(recordModel)
    }

    fun listRecordsAfter(taskId: Long, afterId: Long, limit: Int): List<RecordModel> {
        // Returns up to limit active rows of taskId whose id is strictly greater than afterId; for
        // example, afterId 40 and limit 20 gives at most 20 rows, none with id 40.
        return DatabaseManager.currentUserSession.recordModelDao.queryBuilder()
            .where(RecordModelDao.Properties.DeletedFlag.eq(0))
            .where(RecordModelDao.Properties.TaskId.eq(taskId))
            .where(RecordModelDao.Properties.Id.gt(afterId))
            .limit(limit)
            .list()
    }

    fun observeRecordsAfter(taskId: Long, afterId: Long, limit: Int): Observable<List<RecordModel>> {
        // Unlike loadAllRecords, this also releases the subscription on the io scheduler.
        return Observable.create<List<RecordModel>>({
            it.onStart()
            it.onNext(listRecordsAfter(taskId, afterId, limit))
            it.onCompleted()
        })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
