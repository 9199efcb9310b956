/*
 * Schedules or cancels the daily reminder by briefly binding to AlarmService. scheduleAlarm reads
 * AppSettings on the main thread and picks a connection. Once connected, that connection makes one
 * call through the AlarmRemote interface and then unbinds itself. The next alarm time is today's
 * start plus the configured alarm offset, moved one day ahead when that moment has already passed.
 */
package top.jalrenia.app.business.alarm

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import top.jalrenia.app.business.aidl.AlarmRemote
import top.jalrenia.app.business.setting.AppSettings
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.DateUtils

object AlarmScheduler {

    fun scheduleAlarm() {
        AppUtils.postToMainThread(Runnable {
            if (AppSettings.isAlarmEnabled()) {
                bindAndSetAlarm()
            } else {
                bindIfEnabled()
            }
        })
    }

    /**
     * Each instance is used for one bind and unbinds itself right after its single call, so the
     * binding lasts only for that call.
     */
    private class SetAlarmConnection : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {

        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val remote = AlarmRemote.AlarmRemoteStub.asInterface(binder)
            val time = computeNextAlarmTime()
            remote.scheduleAlarm(time)
            AppUtils.getApplication().unbindService(this)
        }
    }

    private class CancelAlarmConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {

        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val remote = AlarmRemote.AlarmRemoteStub.asInterface(binder)
            remote.cancelAlarm()
            AppUtils.getApplication().unbindService(this)
        }
    }

    private fun bindAndSetAlarm() {
        val intent = Intent(AppUtils.getApplication(), AlarmService::class.java)
        AppUtils.getApplication().bindService(intent, SetAlarmConnection(), Context.BIND_AUTO_CREATE)
    }

    // 绑定服务并取消闹钟（服务只在绑定期间运行）
    private fun bindIfEnabled() {
        val intent = Intent(AppUtils.getApplication(), AlarmService::class.java)
        AppUtils.getApplication().bindService(intent, CancelAlarmConnection(), Context.BIND_AUTO_CREATE)
    }

    private fun computeNextAlarmTime(): Long {
        val alarmClock = AppSettings.getAlarmTime()
        val start = DateUtils.getTodayStart() + alarmClock
        val current = DateUtils.getNetworkTime()
        // 今天的提醒时间已过则顺延一天（一天的毫秒数）
        return if (current - start >= 0) start + 86400000L else start
    }
}
