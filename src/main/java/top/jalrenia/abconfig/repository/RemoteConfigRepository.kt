/*
 * Fetches the common config from the remote API, sending parameters from AppConfigCenter's
 * provider, and turns each response into either one config or an error. The request runs on the io
 * scheduler and results are delivered on the Android main thread.
 */
package top.jalrenia.abconfig.repository

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers
import top.jalrenia.abconfig.AppConfigCenter
import top.jalrenia.abconfig.api.ConfigApi
import top.jalrenia.abconfig.api.ConfigResponse
import top.jalrenia.abconfig.bean.CommonConfigBean
import top.jalrenia.app.platform.http.RetrofitHttpHelper

/**
 * 远程配置仓库
 **/
object RemoteConfigRepository {

    private val api: ConfigApi = RetrofitHttpHelper(ConfigApi.baseUrl, ConfigApi::class.java).service

    fun fetch(): Observable<CommonConfigBean> {
        val provider = AppConfigCenter.provider
        // A missing provider leaves the request with an empty parameter map.
        val params = provider?.provide() ?: mapOf()
        return api.fetchConfig(params)
            .flatMap(ConfigResponseMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private object ConfigResponseMapper : Func1<ConfigResponse<CommonConfigBean>, Observable<CommonConfigBean>> {

        override fun call(t: ConfigResponse<CommonConfigBean>): Observable<CommonConfigBean> {
            // Only code 200 with a CommonConfigBean payload passes; anything else becomes an error
            // carrying the response message.
            return if (t.code == 200 && t.data is CommonConfigBean) {
                Observable.just(t.data as CommonConfigBean)
            } else {
                Observable.error(RuntimeException(t.message))
            }
        }
    }

}
