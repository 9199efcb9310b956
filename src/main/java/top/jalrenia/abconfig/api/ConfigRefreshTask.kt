package top.jalrenia.abconfig.api

import android.app.AlarmManager
import android.util.Log
import rx.b.b_2
import rx.b.e
import top.jalrenia.abconfig.AppConfigCenter
import top.jalrenia.abconfig.bean.CommonConfigBean
import top.jalrenia.abconfig.repository.WebRepository
import top.jalrenia.app.platform.reactive.RxUtils
import top.jalrenia.app.platform.utils.TimerTaskManager

class ConfigRefreshTask : TimerTaskManager.BaseTimerTask() {

    override fun execute() {
        WebRepository.fetch()
                .d(e<CommonConfigBean,Boolean> { configBean ->
                    AppConfigCenter.post(configBean)
                    true
                })
                .b(RxUtils.subscribeWith<Boolean>(b_2<Boolean> { }, b_2<Throwable> { throwable ->
                    Log.e(ConfigRefreshTask::class.java.simpleName, "[配置] 网络配置拉取失败 " + throwable?.message)
                }))
    }

    override fun isFinished(): Boolean {
        return false
    }

    override fun getPeriod(): Long {
        return AlarmManager.INTERVAL_HALF_HOUR
    }
}
