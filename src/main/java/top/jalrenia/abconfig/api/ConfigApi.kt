/*
 * Retrofit interface for the config server: a GET to config under baseUrl, with the map sent as
 * query parameters and the result wrapped in ConfigResponse.
 */
package top.jalrenia.abconfig.api

import retrofit2.http.GET
import retrofit2.http.QueryMap
import rx.Observable
import top.jalrenia.abconfig.bean.CommonConfigBean

interface ConfigApi {

    @GET("config")
    fun fetchConfig(@QueryMap params: Map<String, String>): Observable<ConfigResponse<CommonConfigBean>>

    companion object {
        // the system property abconfig.baseUrl points the app at another config server
        val baseUrl: String = System.getProperty("abconfig.baseUrl", "http://api.config-host.example:8866/")
    }
}
