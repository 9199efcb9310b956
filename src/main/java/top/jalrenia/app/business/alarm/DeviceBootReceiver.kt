/*
 * Re-applies the reminder setting on each broadcast, since AlarmManager alarms are lost on reboot.
 */
package top.jalrenia.app.business.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DeviceBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AlarmScheduler.scheduleAlarm()
    }
}
