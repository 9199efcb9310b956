/*
 * Reads app settings from the default shared preferences, giving each key a fallback so callers
 * get a value even before the settings screen has stored one.
 */
package top.jalrenia.app.business.setting

import android.preference.PreferenceManager
import top.jalrenia.app.platform.utils.AppUtils

object AppSettings {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getApplication())

    /**
     * 获取打卡分享样式
     */
    fun getPunchShareStyle(): Int {
        // The value is stored as a string, so anything non-numeric makes toInt throw
        // NumberFormatException.
        val string = prefs.getString("pref_punch_share_style", "1")
        return string.toInt()
    }

    fun isCreateNoLimit(): Boolean {
        return prefs.getBoolean("pref_create_no_limit", false)
    }

    fun getAlarmTime(): Long {
        return prefs.getLong("pref_alarm_time", 72000000L)
    }

    fun isAlarmEnabled(): Boolean {
        return prefs.getBoolean("pref_alarm_enable", false)
    }

    fun isSyncServer(): Boolean {
        return prefs.getBoolean("pref_sync_server", true)
    }
}
