/*
 * Talks to a remote object store over HTTP for two kinds of data, tasks and records, through one
 * Retrofit client built once when the object is first used. Fetches turn a query bean into a JSON
 * where string and return the results list. Saves first look for a stored copy, then create or
 * update it and emit the local id. Every Observable does its network work on a new thread and
 * delivers on the Android main thread, so subscribers may touch the UI but must not block it.
 */
package top.jalrenia.app.business.sync.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.sync.model.CloudRecordModel
import top.jalrenia.app.business.sync.model.CloudTaskModel
import top.jalrenia.app.business.sync.net.interceptor.AuthInterceptor
import top.jalrenia.app.business.sync.net.bean.RecordPageQueryWhereConstraint
import top.jalrenia.app.business.sync.net.bean.TaskQueryWhereConstraint
import top.jalrenia.app.platform.utils.GsonUtils
import java.util.concurrent.TimeUnit

object CloudSyncRepository {

    private val taskApi: SyncApi.TaskApi
    private val recordApi: SyncApi.RecordApi

    init {
        // Connect waits up to 15 s, write 25 s and read 10 s, and AuthInterceptor signs each
        // request this client sends, including every call from both APIs below.
        val okHttpClient = OkHttpClient.Builder().connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(25 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(AuthInterceptor())
                .build()
        // The base URL keeps its trailing slash so relative paths such as classes/CloudTaskModel
        // resolve under 1.1/. The system property sync.baseUrl points the app at another store.
        val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("sync.baseUrl", "https://leancloud.cn:443/1.1/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
        taskApi = retrofit.create(SyncApi.TaskApi::class.java)
        recordApi = retrofit.create(SyncApi.RecordApi::class.java)
    }

    fun fetchTasks(userId: String): Observable<List<CloudTaskModel>> {
        val taskQueryWhereConstraint = TaskQueryWhereConstraint()
        taskQueryWhereConstraint.userId = userId
        val whereConstraint = GsonUtils.toJson(taskQueryWhereConstraint)
        // The where JSON goes out as a query parameter, and the response wrapper is unwrapped to
        // its results list, which is empty when nothing matches.
        return taskApi.queryTasks(whereConstraint)
                .map { it.results }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchRecords(userId: String, updatedAt: Long, limit: Int): Observable<List<CloudRecordModel>> {
        val recordPageQueryWhereConstraint = RecordPageQueryWhereConstraint()
        recordPageQueryWhereConstraint.userId = userId
        // Filtering on updatedAt goes through the localUpdatedAt constraint, and queryRecords
        // returns at most limit records sorted by localUpdatedAt.
        recordPageQueryWhereConstraint.localUpdatedAt.updatedAfter = updatedAt
        val whereConstraint = GsonUtils.toJson(recordPageQueryWhereConstraint)
        return recordApi.queryRecords(whereConstraint, limit, "localUpdatedAt")
                .map { it.results }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    // Looks the task up on the server by its user and taskId, since the server assigns the objectId
    // on create; creates it when no copy is stored, otherwise updates the stored copy
    fun saveTask(cloudTaskModel: CloudTaskModel): Observable<Long> {
        // Built from a plain map so the match uses both userId and taskId, not userId alone as in
        // fetchTasks.
        val where = GsonUtils.toJson(mapOf("userId" to cloudTaskModel.userId, "taskId" to cloudTaskModel.taskId))
        return taskApi.queryTasks(where)
                .map { it.results.firstOrNull() ?: CloudTaskModel() }
                .flatMap { remote ->
                    if (remote.objectId.isNullOrEmpty()) {
                        // Taken when the stored copy has no objectId. The emitted value is the
                        // local taskId, not the server response, and a null taskId throws here and
                        // reaches the subscriber as onError.
                        taskApi.createTask(cloudTaskModel)
                                .map { cloudTaskModel.taskId!! }
                    } else {
                        taskApi.updateTask(remote.objectId!!, cloudTaskModel)
                                .map { cloudTaskModel.taskId!! }
                    }
                }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    // Looks the record up on the server by its user and id, as tasks are; creates it when no copy is
    // stored, otherwise updates the stored copy
    fun saveRecord(cloudRecordModel: CloudRecordModel): Observable<Long> {
        val where = GsonUtils.toJson(mapOf("userId" to cloudRecordModel.userId, "id" to cloudRecordModel.id))
        // Limit 1 keeps just the first match, and the order only decides which copy wins if
        // several match.
        return recordApi.queryRecords(where, 1, "localUpdatedAt")
                .map { it.results.firstOrNull() ?: CloudRecordModel() }
                .flatMap { remote ->
                    if (remote.objectId.isNullOrEmpty()) {
                        // As with tasks, the emitted Long is the local id once the write succeeds,
                        // and a failed query or write ends the stream with onError.
                        recordApi.createRecord(cloudRecordModel)
                                .map { cloudRecordModel.id!! }
                    } else {
                        recordApi.updateRecord(remote.objectId!!, cloudRecordModel)
                                .map { cloudRecordModel.id!! }
                    }
                }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
