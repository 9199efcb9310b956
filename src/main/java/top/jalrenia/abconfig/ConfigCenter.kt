package top.jalrenia.abconfig

import android.text.TextUtils
import android.util.Log
import rx.b.e
import rx.b_2
import rx.android.b.a_2
import top.jalrenia.abconfig.api.ConfigRefreshTask
import top.jalrenia.abconfig.bean.BaseConfig
import top.jalrenia.abconfig.bean.CommonConfigBean
import top.jalrenia.abconfig.json.ConfigJson
import top.jalrenia.abconfig.repository.DefaultConfigReader
import top.jalrenia.abconfig.repository.LocalConfigStore
import top.jalrenia.abconfig.repository.WebRepository
import top.jalrenia.app.platform.reactive.RxUtils
import top.jalrenia.app.platform.utils.TimerTaskManager

abstract class ConfigCenter<T : BaseConfig> {

    private val TAG = ConfigCenter::class.java.simpleName

    lateinit var config: T

    fun init() {
        config = defaultConfig()

        b_2.a(localFile(), apkFile(), web())
                .b(rx.f.a_2.a())
                .a(a_2.a())
                .b(RxUtils.defaultSubscriber())

        TimerTaskManager.getInstance().schedule(ConfigRefreshTask::class.java)
    }

    @Synchronized
    fun post(newConfig: CommonConfigBean) {
        Log.d(TAG, "[配置] 收到新配置: $newConfig")
        val bt = newConfig.version
        if (bt <= config.version) {
            return
        }
        config = from(newConfig)
        // Persist the newer config to local storage
        b_2.a<String> { subscriber ->
            subscriber.c()
            subscriber.a(ConfigJson.toJson(newConfig))
            subscriber.h_()
        }
                .b(rx.f.a_2.a())
                .a(rx.f.a_2.c())
                .d(e<String,Boolean> { s -> LocalConfigStore.write(s) })
                .a(a_2.a())
                .b(RxUtils.defaultSubscriber())
        Log.d(TAG, "[配置] 更新配置: $newConfig")
    }

    private fun localFile(): b_2<Boolean> {
        val jsonFlow = b_2.a<String> { subscriber ->
            subscriber.c()
            subscriber.a(LocalConfigStore.read())
            subscriber.h_()
        }
        return jsonFlow.decodeAndPost()
    }

    private fun apkFile(): b_2<Boolean> {
        val jsonFlow = b_2.a<String> { subscriber ->
            subscriber.c()
            subscriber.a(DefaultConfigReader.readDefaultConfig())
            subscriber.h_()
        }
        return jsonFlow.decodeAndPost()
    }

    private fun web(): b_2<Boolean> {
        return WebRepository.fetch()
                .d(e<CommonConfigBean, Boolean> { configBean ->
                    post(configBean)
                    true
                })
                .a(a_2.a())
    }

    private fun b_2<String>.decodeAndPost(): b_2<Boolean> {
        return this
                .b(rx.f.a_2.c())
                .a(rx.f.a_2.a())
                .b(e<String,Boolean> { s -> !TextUtils.isEmpty(s) })
                .d(e<String,CommonConfigBean?> { s -> ConfigJson.fromJson(s) })
                .b(e<CommonConfigBean?,Boolean> { it != null })
                .d(e<CommonConfigBean?,Boolean> {
                    post(it!!)
                    true
                })
                .a(a_2.a())
    }

    private fun from(bean: CommonConfigBean): T {
        val config = defaultConfig()

        config.inflate(bean)

        return config
    }

    protected abstract fun defaultConfig(): T
}
