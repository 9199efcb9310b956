/*
 * Receives a broadcast and calls WidgetRefresher.refresh; it ignores the intent's action and
 * extras, so any broadcast delivered here triggers a refresh.
 */
package top.jalrenia.widget.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import top.jalrenia.widget.process.WidgetRefresher

class WidgetRefreshBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "refreshing widgets")
        WidgetRefresher.refresh()
    }

    companion object {
        const val TAG = "WidgetRefreshReceiver"
    }
}
