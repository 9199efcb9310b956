/*
 * Holds one current config and replaces it only with newer versions. init() seeds it from
 * defaultConfig(), loads the locally stored JSON, then the bundled default JSON, then the server
 * copy, and schedules a periodic refresh. Every source ends in post(), which compares versions,
 * swaps in a config inflated from the bean and writes the accepted JSON to local storage. config
 * is lateinit, so init() must run before post() or any read.
 */
package top.jalrenia.abconfig

import android.text.TextUtils
import android.util.Log
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers
import top.jalrenia.abconfig.api.ConfigRefreshTask
import top.jalrenia.abconfig.bean.BaseConfig
import top.jalrenia.abconfig.bean.CommonConfigBean
import top.jalrenia.abconfig.json.ConfigJson
import top.jalrenia.abconfig.repository.DefaultConfigReader
import top.jalrenia.abconfig.repository.LocalConfigStore
import top.jalrenia.abconfig.repository.RemoteConfigRepository
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.TimerTaskManager

abstract class ConfigCenter<T : BaseConfig> {

    private val TAG = ConfigCenter::class.java.simpleName

    lateinit var config: T

    fun init() {
        config = defaultConfig()

        // concat subscribes to each source only after the previous one completes, so local storage
        // is tried first and the network last.
        Observable.concat(localFile(), apkFile(), web())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.subscriber())

        TimerTaskManager.getInstance().schedule(ConfigRefreshTask::class.java)
    }

    /**
     * The lock keeps the version check and the swap together when posts arrive from the decode
     * threads, the network pipeline and the refresh task.
     */
    @Synchronized
    fun post(newConfig: CommonConfigBean) {
        Log.d(TAG, "[配置] 收到新配置: $newConfig")
        // Equal or older versions are dropped: with version 5 loaded locally, a bundled copy at 3
        // or a server copy at 5 changes nothing, while 6 replaces it.
        if (newConfig.version <= config.version) {
            return
        }
        config = from(newConfig)
        // Persist the newer config to local storage
        Observable.create<String> { subscriber ->
            subscriber.onStart()
            subscriber.onNext(ConfigJson.toJson(newConfig))
            subscriber.onCompleted()
        }
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(Func1<String,Boolean> { s -> LocalConfigStore.write(s) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.subscriber())
        Log.d(TAG, "[配置] 更新配置: $newConfig")
    }

    private fun localFile(): Observable<Boolean> {
        val jsonFlow = Observable.create<String> { subscriber ->
            subscriber.onStart()
            subscriber.onNext(LocalConfigStore.read())
            subscriber.onCompleted()
        }
        return jsonFlow.decodeAndPost()
    }

    private fun apkFile(): Observable<Boolean> {
        val jsonFlow = Observable.create<String> { subscriber ->
            subscriber.onStart()
            subscriber.onNext(DefaultConfigReader.readDefaultConfig())
            subscriber.onCompleted()
        }
        return jsonFlow.decodeAndPost()
    }

    private fun web(): Observable<Boolean> {
        return RemoteConfigRepository.fetch()
                .map(Func1<CommonConfigBean, Boolean> { configBean ->
                    post(configBean)
                    true
                })
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Empty strings and JSON that ConfigJson cannot parse are filtered out, so such a source posts
     * nothing and concat moves on to the next one.
     */
    private fun Observable<String>.decodeAndPost(): Observable<Boolean> {
        return this
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .filter(Func1<String,Boolean> { s -> !TextUtils.isEmpty(s) })
                .map(Func1<String,CommonConfigBean?> { s -> ConfigJson.fromJson(s) })
                .filter(Func1<CommonConfigBean?,Boolean> { it != null })
                .map(Func1<CommonConfigBean?,Boolean> {
                    post(it!!)
                    true
                })
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun from(bean: CommonConfigBean): T {
        val config = defaultConfig()

        config.inflate(bean)

        return config
    }

    protected abstract fun defaultConfig(): T
}
