/*
 * Builds the general settings screen from an XML resource and wires up its entries. Link entries
 * open other activities or the app market. The alarm switch reschedules the alarm and enables or
 * disables the time entry. The time entry opens a picker whose choice is stored as an offset from
 * the start of the day, using the key and default that AppSettings.getAlarmTime also uses. The
 * switch and the picker both call AlarmScheduler.scheduleAlarm. Cloud sync can only be toggled
 * while the user is logged in.
 */
package top.jalrenia.app.business.setting

import android.app.TimePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.RingtonePreference
import android.support.v7.preference.PreferenceFragmentCompat
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import top.jalrenia.app.business.R
import top.jalrenia.app.business.alarm.AlarmScheduler
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.setting.about.AboutActivity
import top.jalrenia.app.business.setting.donate.DonateActivity
import top.jalrenia.app.business.util.TimeConverter
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.DateUtils
import top.jalrenia.app.platform.utils.MarketUtils

class GeneralPreferenceFragment : PreferenceFragmentCompat() {

    /**
     * Resolved on first use, which is in updateAlarmSummary at the end of onCreatePreferences,
     * once the preference manager exists.
     */
    private val preferences: SharedPreferences by lazy {
        preferenceManager.sharedPreferences
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        addPreferencesFromResource(R.xml.pref_general)
        setHasOptionsMenu(true)


        findPreference("pref_about").setOnPreferenceClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
            true
        }

        findPreference("pref_donate").setOnPreferenceClickListener {
            startActivity(Intent(activity, DonateActivity::class.java))
            true
        }

        findPreference("pref_star").setOnPreferenceClickListener {
            MarketUtils.openAppMarket(activity, AppUtils.getPackageName())
            true
        }

        // Runs before the new value is saved, and returning true lets it be stored. The time entry
        // stays enabled only while the switch is on, and the tip dialog is attached to this
        // fragment's child fragment manager.
        findPreference("pref_alarm_enable").setOnPreferenceChangeListener { _, newValue ->
            AlarmScheduler.scheduleAlarm()
            if (newValue is Boolean) {
                findPreference("pref_alarm_time").isEnabled = newValue
                AlarmTipHelper.showAlarmTip(newValue, childFragmentManager)
            }
            true
        }

        findPreference("pref_alarm_time").setOnPreferenceClickListener {
            val (hour, minute) = loadAlarmTime()
            // The picker opens at the saved hour and minute, and the false argument selects
            // 12-hour mode.
            val timePickerDialog = TimePickerDialog(activity, timeSetListener, hour, minute, false)
            timePickerDialog.show()
            true
        }

        // Mirrors the saved switch state on first display, because the change listener only fires
        // on later toggles.
        findPreference("pref_alarm_time").isEnabled = AppSettings.isAlarmEnabled()

        // Sync can only be toggled while logged in, and the explanatory summary is set only in the
        // logged-out case.
        findPreference("pref_sync_server").isEnabled = PassportServiceHolder.passportService.isLogin()
        if (!PassportServiceHolder.passportService.isLogin()) {
            findPreference("pref_sync_server").summary = "登录后才可以使用云同步"
        }

        updateAlarmSummary()
    }

    /**
     * Writes the picked time before refreshing the summary and rescheduling, so both steps run
     * after the new value is in the preferences.
     */
    private val timeSetListener: TimePickerDialog.OnTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
        Log.d("PreferenceFragment", "select alarm time: $hour:$minute")
        val toMillis = TimeConverter.toMillis(hour, minute)
        preferences.edit().putLong("pref_alarm_time", toMillis).apply()
        updateAlarmSummary()
        AlarmScheduler.scheduleAlarm()
    }

    private fun updateAlarmSummary() {
        // 72000000 ms is 20 hours, so with no stored value the summary shows the time 20 hours
        // after today's start.
        val alarmTimeMillis = preferences.getLong("pref_alarm_time", 72000000L)
        val alarmTime = DateUtils.getTodayStart() + alarmTimeMillis
        findPreference("pref_alarm_time").summary = "计划每日 ${DateUtils.getHourMinute(alarmTime)} 提醒您打卡"
    }

    private fun loadAlarmTime(): Pair<Int, Int> {
        // With the default 72000000 ms, which is 20 hours and 0 minutes, the picker opens at hour
        // 20, minute 0.
        val alarmTimeMillis = preferences.getLong("pref_alarm_time", 72000000L)
        val hour = TimeConverter.toHours(alarmTimeMillis)
        val minute = TimeConverter.minutesOfHour(alarmTimeMillis)
        return hour to minute
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button finishes the hosting activity, and every other item falls through
        // to the default handling.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * A preference value change listener that updates the preference's summary
         * to reflect its new value.
         */
        private val sBindPreferenceSummaryToValueListener = SummaryUpdater
    }

    /**
     * 配置界面概要更新器：每次更改配置后，概要将自动更新
     */
    private object SummaryUpdater : Preference.OnPreferenceChangeListener {
        /**
         * Always returns true, so the change is stored after the summary is set. Example: for a
         * list whose values are 1 and 2, the new value 2 gives index 1 and that entry's label,
         * while a value not in the list gives index -1 and a cleared summary.
         */
        override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
            val stringValue = value.toString()
            if (preference is ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                val index = preference.findIndexOfValue(stringValue)

                // Set the summary to reflect the new value.
                preference.setSummary(if (index >= 0) preference.entries[index] else null)

            } else if (preference is RingtonePreference) {
                // For ringtone preferences, look up the correct display value
                // using RingtoneManager.
                if (TextUtils.isEmpty(stringValue)) {
                    // Empty values correspond to 'silent' (no ringtone).
                    preference.setSummary(R.string.pref_ringtone_silent)

                } else {
                    // Uri.parse accepts any string, and a URI that no ringtone can be loaded from
                    // makes getRingtone return null, which the check below handles.
                    val ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue))

                    if (ringtone == null) {
                        // Clear the summary if there was a lookup error.
                        preference.setSummary(null)
                    } else {
                        // Set the summary to reflect the new ringtone display
                        // name.
                        val name = ringtone.getTitle(preference.getContext())
                        preference.setSummary(name)
                    }
                }

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue)
            }
            return true
        }
    }
}
