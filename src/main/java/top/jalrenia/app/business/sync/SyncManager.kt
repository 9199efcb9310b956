/*
 * Syncs tasks and records between the local SyncRepository and CloudSyncRepository for the
 * logged-in user. loadCloudData maps cloud tasks and pages of records with CloudLocalMapper and
 * merges each item locally. sync maps unsynced local tasks and record pages with LocalCloudMapper,
 * uploads them and marks the saved results as synced. Both do nothing when a valid AB config
 * disables sync or when there is no user id. Record paging fetches 20 items at a time and uses the
 * last item's updatedAt as the next cursor.
 */
package top.jalrenia.app.business.sync

import android.text.TextUtils
import android.util.Log
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.config.AbConfigHolder
import top.jalrenia.app.business.database.SyncRepository
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.setting.AppSettings
import top.jalrenia.app.business.sync.convert.CloudLocalMapper
import top.jalrenia.app.business.sync.convert.LocalCloudMapper
import top.jalrenia.app.business.sync.net.CloudSyncRepository
import top.jalrenia.app.platform.rx.RxUtils

object SyncManager {
    private val TAG = SyncManager::class.java.simpleName
    /**
     * 载入云端数据到本地
     */
    fun loadCloudData(): Observable<List<Any>> {
        // The disable flag is honoured only when the config is valid, so an invalid config does
        // not block syncing.
        if (AbConfigHolder.service.valid() && AbConfigHolder.service.config().disableSync) {
            return Observable.error(RuntimeException("ab disable"))
        }
        if (!AppSettings.isSyncServer()) {
            return Observable.error(RuntimeException("not enable"))
        }
        val userId = PassportServiceHolder.passportService.userId()
        if (TextUtils.isEmpty(userId)) {
            return Observable.error(RuntimeException("not login"))
        }

        // The task query and the first record page run concurrently, and the caller receives one
        // list from each, hence List<Any>. Later record pages are subscribed to separately and are
        // not part of this stream.
        return Observable.merge(queryCloudTasks(userId), downloadRecords(userId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun downloadRecords(userId: String): Observable<List<RecordModel>> {
        return downloadRecordsSince(userId, 0)
    }

    /**
     * A since of 0 starts from the earliest records.
     */
    private fun downloadRecordsSince(userId: String, since: Long): Observable<List<RecordModel>> {
        Log.d(TAG, "download record models: since " + since)

        return CloudSyncRepository.fetchRecords(userId, since, 20)
                .flatMap { cloudRecordModels ->
                    Observable.from(cloudRecordModels)
                }
                .map {
                    cloudRecordModel -> CloudLocalMapper.toLocalRecord(
                        cloudRecordModel)
                }
                .map { SyncRepository.mergeRecord(it) }
                .toList()
                .doOnNext { list -> if (!list.isEmpty()) {
                    // 加载下一页
                    val last = list.last()
                    // Each non-empty page starts a fire-and-forget fetch from the last record's
                    // updatedAt, and paging stops at the first empty page. Errors on later pages
                    // reach RxUtils.subscriber, not the caller.
                    downloadRecordsSince(userId, last.updatedAt).subscribe(RxUtils.subscriber())
                }
                }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 查询云上任务并保存到本地
     *
     * @param userId
     */
    private fun queryCloudTasks(userId: String): Observable<List<Unit>> {
        return CloudSyncRepository.fetchTasks(userId)
                .flatMap { list -> Observable.from(list) }
                .map { CloudLocalMapper.toLocalTask(it) }
                .map { SyncRepository.mergeTask(it) }
                .toList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 同步信息到云端
     */
    fun sync() {
        // Unlike loadCloudData, this does not check AppSettings.isSyncServer, and it reports no
        // result.
        if (AbConfigHolder.service.valid() && AbConfigHolder.service.config().disableSync) return
        val userId = PassportServiceHolder.passportService.userId()
        if (TextUtils.isEmpty(userId)) return
        // Task upload and record upload both start asynchronously, and neither waits for the
        // other.
        uploadTasks(userId)
        scheduleUpload(userId)
    }

    private fun scheduleUpload(userId: String) {
        // The record loop reads the repository synchronously, so it runs on a worker thread, which
        // is let go once the loop is done.
        val worker = Schedulers.newThread().createWorker()
        worker.schedule { try { uploadRecordsSince(userId, 0) } finally { worker.unsubscribe() } }
    }

    private fun uploadRecordsSince(userId: String, since: Long) {
        val unsyncedRecords = SyncRepository.getUnsyncedRecords(since, 20)
        if (unsyncedRecords.isEmpty()) return
        Log.d(TAG, "upload: $unsyncedRecords")
        Observable.from(unsyncedRecords)
                .map { localRecord -> LocalCloudMapper.toCloudRecord(userId, localRecord) }
                .flatMap { cloudRecordModel -> CloudSyncRepository.saveRecord(cloudRecordModel) }
                .toList()
                .doOnNext { SyncRepository.markRecordsSynced(it) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.subscriber())
        // The next page is read at once, while this page's upload runs on its own thread. The loop
        // ends when the repository returns an empty list.
        uploadRecordsSince(userId, unsyncedRecords.last().updatedAt)
    }

    private fun uploadTasks(userId: String) {
        // This wraps the synchronous getUnsyncedTasks call so that it runs on the subscribeOn
        // thread instead of the caller's.
        Observable.create<List<TaskModel>> { subscriber ->
            subscriber.onStart()
            subscriber.onNext(SyncRepository.getUnsyncedTasks())
            subscriber.onCompleted()
        }
                .flatMap { list -> Observable.from(list) }
                .map { task -> LocalCloudMapper.toCloudTask(userId, task) }
                .flatMap { cloudTaskModel -> CloudSyncRepository.saveTask(cloudTaskModel) }
                .toList()
                .doOnNext { SyncRepository.markTasksSynced(it) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.subscriber())
    }
}
