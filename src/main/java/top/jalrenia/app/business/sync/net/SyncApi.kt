/*
 * Declares the HTTP endpoints that Retrofit turns into the two API objects CloudSyncRepository
 * uses, one per stored class. Paths are relative to the base URL set there, and each method
 * returns an Observable that sends its request only when subscribed. Queries take the where filter
 * as a JSON string, which Retrofit URL-encodes into the query string.
 */
package top.jalrenia.app.business.sync.net

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import top.jalrenia.app.business.sync.model.CloudRecordModel
import top.jalrenia.app.business.sync.model.CloudTaskModel
import top.jalrenia.app.business.sync.net.bean.CreatedRes
import top.jalrenia.app.business.sync.net.bean.QueryListRes
import top.jalrenia.app.business.sync.net.bean.UpdatedRes

interface SyncApi {

    interface TaskApi {

        @GET("classes/CloudTaskModel")
        fun queryTasks(
                @Query("where") where: String): Observable<QueryListRes<CloudTaskModel>>

        @GET("classes/CloudTaskModel/{objectId}")
        fun getTask(@Path("objectId") objectId: String): Observable<CloudTaskModel>

        /**
         * PUT writes to the copy at the server's objectId, while POST below creates a copy under
         * the class path. saveTask picks between them by whether a stored objectId was found.
         */
        @PUT("classes/CloudTaskModel/{objectId}")
        fun updateTask(@Path("objectId") objectId: String,
                       @Body cloudTaskModel: CloudTaskModel): Observable<UpdatedRes>

        @POST("classes/CloudTaskModel")
        fun createTask(@Body cloudTaskModel: CloudTaskModel): Observable<CreatedRes>

    }

    interface RecordApi {

        @GET("classes/CloudRecordModel")
        fun queryRecords(
                @Query("where") where: String,
                @Query("limit") limit: Int,
                @Query("order") order: String): Observable<QueryListRes<CloudRecordModel>>

        @GET("classes/CloudRecordModel/{objectId}")
        fun getRecord(@Path("objectId") objectId: String): Observable<CloudRecordModel>

        @PUT("classes/CloudRecordModel/{objectId}")
        fun updateRecord(@Path("objectId") objectId: String,
                         @Body cloudRecordModel: CloudRecordModel): Observable<UpdatedRes>

        @POST("classes/CloudRecordModel")
        fun createRecord(@Body cloudRecordModel: CloudRecordModel): Observable<CreatedRes>

    }
}
