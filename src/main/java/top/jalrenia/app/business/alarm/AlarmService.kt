/*
 * Bound service that owns the AlarmManager entry. AlarmBinder exposes scheduleAlarm and
 * cancelAlarm to remote callers and forwards them to setAlarm and cancelAlarm. Both of those build
 * the same broadcast PendingIntent for AlarmReceiver, and a cancel also stops the service.
 */
package top.jalrenia.app.business.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import top.jalrenia.app.business.aidl.AlarmRemote
import top.jalrenia.app.platform.utils.AppUtils

class AlarmService : Service() {

    private inner class AlarmBinder : AlarmRemote.AlarmRemoteStub() {
        override fun scheduleAlarm(time: Long) {
            Log.d("AlarmService", "call setAlarm()")
            setAlarm(time)
        }

        override fun cancelAlarm() {
            this@AlarmService.cancelAlarm()
            stopSelf()
        }
    }

    override fun onBind(intent: Intent?): IBinder = AlarmBinder()

    fun setAlarm(time: Long) {
        val alarmManager = AppUtils.getSystemService<AlarmManager>(Context.ALARM_SERVICE)
        // From Lollipop on, setAlarmClock receives the same PendingIntent both as the broadcast to
        // fire and as the show intent inside AlarmClockInfo. Older versions fall back to an
        // RTC_WAKEUP alarm at the same wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(time, createPendingIntent()), createPendingIntent())
        else alarmManager.set(AlarmManager.RTC_WAKEUP, time, createPendingIntent())
    }

    fun cancelAlarm() {
        val alarmManager = AppUtils.getSystemService<AlarmManager>(Context.ALARM_SERVICE)
        alarmManager.cancel(createPendingIntent())
    }

    /**
     * Same component and request code 100 on every call, so cancel matches what setAlarm
     * registered and a new alarm replaces the old one.
     */
    private fun createPendingIntent(): PendingIntent {
        val intent = Intent(AppUtils.getApplication(), AlarmReceiver::class.java)
        return PendingIntent.getBroadcast(this,
            100, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

}
