/*
 * Registers nothing as data; this ContentProvider exists so its onCreate runs at process start,
 * where it initialises StringUtils with the application context and registers a
 * WidgetRefreshBroadcastReceiver for the "daily.action.WIDGET_REFRESH" action. Every query,
 * insert, update and delete is a no-op that returns null or 0.
 */
package top.jalrenia.widget

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import top.jalrenia.app.platform.utils.ReceiverUtils
import top.jalrenia.app.platform.utils.StringUtils
import top.jalrenia.widget.receiver.WidgetRefreshBroadcastReceiver

class WidgetInit : ContentProvider() {

    /**
     * Returns true only when a context is present; with no context, nothing is initialised or
     * registered and false is returned.
     */
    override fun onCreate(): Boolean {
        context?.apply {
            StringUtils.init(applicationContext as Application)

            // 注册一下广播接收
            registerRefreshReceiver()

            // Because apply is inline, this return leaves onCreate itself, so the later return
            // false is reached only when context is null.
            return true
        }

        return false
    }

    private fun registerRefreshReceiver() {
        ReceiverUtils.register(WidgetRefreshBroadcastReceiver(), "daily.action.WIDGET_REFRESH")
    }

    override fun insert(uri: Uri?, values: ContentValues?): Uri? = null

    override fun query(uri: Uri?, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun update(uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    /**
     * Returns an empty string, not null, for every URI.
     */
    override fun getType(uri: Uri?): String? = ""

}
