/*
 * Timer task that fetches the config from the server again and hands each result to
 * AppConfigCenter.post, which ignores versions that are not newer than the current one.
 */
package top.jalrenia.abconfig.api

import android.app.AlarmManager
import android.util.Log
import rx.functions.Action1
import rx.functions.Func1
import top.jalrenia.abconfig.AppConfigCenter
import top.jalrenia.abconfig.bean.CommonConfigBean
import top.jalrenia.abconfig.repository.RemoteConfigRepository
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.TimerTaskManager

class ConfigRefreshTask : TimerTaskManager.BaseTimerTask() {

    override fun execute() {
        RemoteConfigRepository.fetch()
                .map(Func1<CommonConfigBean,Boolean> { configBean ->
                    AppConfigCenter.post(configBean)
                    true
                })
                .subscribe(RxUtils.subscriber<Boolean>(Action1<Boolean> { }, Action1<Throwable> { throwable ->
                    Log.e(ConfigRefreshTask::class.java.simpleName, "[配置] 网络配置拉取失败 " + throwable?.message)
                }))
    }

    override fun isFinished(): Boolean {
        return false
    }

    /**
     * AlarmManager.INTERVAL_HALF_HOUR is 30 minutes in milliseconds, which is 1,800,000.
     */
    override fun getPeriod(): Long {
        return AlarmManager.INTERVAL_HALF_HOUR
    }
}
