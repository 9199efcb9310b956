/*
 * Turns an alarm broadcast into a reminder notification. onReceive first makes sure the "default"
 * channel exists, then builds a notification whose tap and its single action both open
 * HomeActivity, and posts it under a fixed id. The builder's channel id must match the one created
 * in createNotificationChannel, or Android 8.0 and later will not show the notification.
 */
package top.jalrenia.app.business.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import top.jalrenia.app.business.HomeActivity
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.utils.AppUtils

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        Log.d("AlarmReceiver", "alarm received")
        createNotificationChannel()

        // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
        // leaves HomeActivity as the only activity in that task.
        val homeIntent = Intent(context, HomeActivity::class.java)
        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(context, "default")
            .setContentTitle("打卡提醒").setContentText("别忘记完成今天的任务并打卡哦~")
            .setSmallIcon(R.drawable.ic_water_white)
            .setContentIntent(pendingIntent)

            .addAction(R.drawable.ic_water_white, "现在就去", pendingIntent)

            // 根据系统版本选择优先级
            .setPriority(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                NotificationCompat.PRIORITY_MAX
            else
                NotificationCompat.PRIORITY_MAX)

            // 设置提醒音，震动，指示灯
            .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)

            .build()
        val notificationManager = NotificationManagerCompat.from(context)
        // Reusing id 1001 replaces a reminder that is still showing instead of adding a second
        // one.
        notificationManager.notify(1001, notification)
    }

    private fun createNotificationChannel() {
        // android 8.0 以上，加入属性控制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "default", // id
                "提示",        // name
                NotificationManager.IMPORTANCE_DEFAULT // importance
            )
            // Recreating the channel on every broadcast is allowed, because for an existing id the
            // system only updates its name and description.
            val notificationManager = AppUtils.getSystemService<NotificationManager>(Context.NOTIFICATION_SERVICE)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
