/*
 * Robolectric tests for the settings screen and the jobs reached from it: stored preferences,
 * rating, the daily reminder alarm, the About page and donating. openSettings goes the way a user
 * would, from the splash screen to home, to the Mine tab, to settings, and follow builds each
 * activity the previous one started. row finds a preference's list row by key and scrolls it into
 * view; click finds a shown text and presses the view a finger would hit; find and texts walk only
 * the visible views. Reminder times are checked against the alarm manager's shadow and against
 * nextAt, which works out the expected trigger time.
 */
package top.jalrenia.app.business.setting

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.preference.PreferenceFragmentCompat
import android.support.v7.preference.PreferenceGroup
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.gartevex.daily.AppHost
import com.gartevex.daily.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import top.jalrenia.app.business.DAY
import top.jalrenia.app.business.HomeActivity
import top.jalrenia.app.business.R
import top.jalrenia.app.business.alarm.AlarmScheduler
import top.jalrenia.app.business.pay.OnlinePayingTipViewModel
import top.jalrenia.app.business.setting.about.AboutActivity
import top.jalrenia.app.business.setting.donate.DonateActivity
import top.jalrenia.app.business.settings
import top.jalrenia.app.business.startApp
import top.jalrenia.app.platform.utils.DateUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /**
     * This is a getter, so each use reads the application Robolectric currently holds.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() = startApp()

    @Test
    fun settingsShowAndStoreEachValue() {
        val settings = openSettings()
        row(settings, "pref_create_no_limit").performClick()
        assertTrue(AppSettings.isCreateNoLimit())
        // The row's checkable widget reflects the stored value after the tap.
        assertTrue((find(row(settings, "pref_create_no_limit")) { it is Checkable } as Checkable).isChecked)
        row(settings, "pref_punch_share_style").performClick()
        idle()
        // Choosing the "文字" entry in the list dialog stores style 2, and the row then shows the
        // choice as its summary.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "文字")
        assertEquals(2, AppSettings.getPunchShareStyle())
        assertEquals(listOf("打卡分享方式", "文字"), texts(row(settings, "pref_punch_share_style")))
        // logged out: sync stays off
        val sync = row(settings, "pref_sync_server")
        // While logged out, the sync row is disabled and its summary says why.
        assertFalse(sync.isEnabled)
        assertEquals(listOf("云同步", "登录后才可以使用云同步"), texts(sync))
    }

    @Test
    fun rateOpensTheMarketAndSaysSoWithoutOne() {
        val settings = openSettings()
        row(settings, "pref_star").performClick()
        // The first tap records a market intent for the app's own package.
        assertEquals("market://details?id=com.gartevex.daily", shadowOf(settings).nextStartedActivity.dataString)
        // checkActivities(true) makes starting an intent that no activity resolves fail, so the
        // second tap takes the no-market path and shows a toast.
        shadowOf(app).checkActivities(true)
        row(settings, "pref_star").performClick()
        idle()
        assertEquals("您没有安装应用商店", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reminderAsksOnceThenAlarmsAtTheChosenTimeUntilSwitchedOff() {
        val settings = openSettings()
        row(settings, "pref_alarm_enable").performClick()
        idle()
        val tip = ShadowDialog.getLatestDialog()
        // The tip dialog's second text ends with a warning not to rely on the reminder.
        assertTrue(texts(tip.window!!.decorView)[1].endsWith("不会强制在后台长期运行，请勿过于依赖定时提醒功能。"))
        click(tip.window!!.decorView, "我知道了")
        assertFalse(tip.isShowing)
        // Confirming the tip schedules one alarm at the default time, 20:00.
        assertEquals(listOf(nextAt(20, 0)), alarms.scheduledAlarms.map { it.triggerAtTime })

        row(settings, "pref_alarm_time").performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Setting 7:30 and pressing the positive button stores the new time and schedules the
        // alarm again for it.
        picker.updateTime(7, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue("计划每日 07:30 提醒您打卡" in texts(row(settings, "pref_alarm_time")))
        assertEquals(listOf(nextAt(7, 30)), alarms.scheduledAlarms.map { it.triggerAtTime })

        row(settings, "pref_alarm_enable").performClick()
        idle()
        // Switching the reminder off cancels every alarm and disables the time row.
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)
        assertFalse(row(settings, "pref_alarm_time").isEnabled)
        // Switching it on again shows no second tip; the assertion below lists every dialog ever
        // shown.
        row(settings, "pref_alarm_enable").performClick()
        idle()
        // the tip and the picker only: the tip shows once
        assertEquals(listOf(tip, picker), ShadowDialog.getShownDialogs())
    }

    @Test
    fun alarmPostsTheReminderWhoseTapOpensHome() {
        enableReminder()
        // Sending the scheduled pending intent fires the alarm the way the system would.
        alarms.nextScheduledAlarm!!.operation!!.send()
        idle()
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("打卡提醒", notification.extras.getString(Notification.EXTRA_TITLE))
        // Sending the notification's content intent is the same as tapping it, and it starts
        // HomeActivity.
        notification.contentIntent.send()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun bootSetsTheReminderAgain() {
        // Only the enable flag is stored, with no time, so the boot receiver schedules the default
        // 20:00.
        settings().edit().putBoolean("pref_alarm_enable", true).commit()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(listOf(nextAt(20, 0)), alarms.scheduledAlarms.map { it.triggerAtTime })
    }

    @Test
    fun nextAlarmIsTodayUntilTheChosenTimeThenTomorrow() {
        // now is the offset into the app's day. A chosen time one minute ahead fires today; one
        // minute behind fires tomorrow. For example, at 10:00 the offset is 36,000,000 ms, so a
        // chosen 36,060,000 ms expects today's start plus that value, while 35,940,000 ms expects
        // one DAY more.
        val now = System.currentTimeMillis() - DateUtils.getTodayStart()
        for ((chosen, day) in listOf(now + 60_000 to 0, now - 60_000 to 1)) {
            enableReminder(chosen)
            assertEquals(DateUtils.getTodayStart() + chosen + day * DAY, alarms.nextScheduledAlarm!!.triggerAtTime)
        }
    }

    @Test
    fun aboutShowsNameVersionAndLabelAndAsksTheUpgradeSdk() {
        val settings = openSettings()
        row(settings, "pref_about").performClick()
        var about = follow<AboutActivity>(settings)
        // With version 1.0.0 the page shows no extra label.
        assertEquals(listOf("关于", "Daily", "v 1.0.0", "检查更新"), texts(about.window.decorView))
        click(about.window.decorView, "检查更新")
        // Bugly, never started with an app id here, holds the check on its own thread
        assertTrue(AppHost.waitFor {
            // waitFor polls the thread dumps until a thread with the prefix is running
            // checkUpgrade.
            Thread.getAllStackTraces().any { (thread, stack) -> thread.name.startsWith("BuglyThread-") && stack.any { it.methodName == "checkUpgrade" } }
        })

        // Changing the package's versionName means the next About page reads 0.0.9 and adds the
        // "公测版" label.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.0.9"
        row(settings, "pref_about").performClick()
        about = follow(settings)
        assertEquals(listOf("关于", "Daily", "v 0.0.9", "公测版", "检查更新"), texts(about.window.decorView))
    }

    @Test
    fun donatePaysTheChosenAmountByQrCode() {
        val settings = openSettings()
        row(settings, "pref_donate").performClick()
        val donate = follow<DonateActivity>(settings)
        // The ¥6.0 amount is picked once. The loop then pays it with each method, checking that
        // method's QR resource and the URI that opens its app.
        click(donate.window.decorView, "￥6.0")
        for ((method, qr, payApp) in listOf(Triple("微信", R.raw.pic_barcode_wechat_6, "weixin://"),
                Triple("支付宝", R.raw.pic_barcode_alipay_6, "alipayqr://platformapi/startapp?saId=10000007"))) {
            click(donate.window.decorView, "支持一下")
            click(dialog(donate, "OnlinePayBottomDialog").view!!, method)
            val tip = dialog(donate, "OnlinePayingTipBottomDialog")
            val viewModel = ViewModelProviders.of(tip).get(OnlinePayingTipViewModel::class.java)
            // The QR URL is the android.resource URI of the raw resource for the chosen method and
            // amount.
            assertEquals("android.resource://com.gartevex.daily/$qr", viewModel.qrCodeUrl.value)

            find(tip.view!!) { it is ImageView }!!.performClick()
            // Tapping the QR image saves it, and the test waits for the confirmation toast.
            assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "已保存至系统相册" })
            // Only the second method has a step that copies an account to the clipboard.
            if (method == "支付宝") {
                click(tip.view!!, "1、复制支付宝帐号")
                assertEquals("donate@mail.example", clipboard.primaryClip!!.getItemAt(0).text)
            }
            click(tip.view!!, "跳转至$method")
            assertEquals(payApp, shadowOf(app).nextStartedActivity.dataString)
            // The tip is dismissed so the next pass finds a new tip dialog by its tag.
            tip.dismiss()
        }
    }

    /**
     * The cast fails if no fragment carries the tag.
     */
    private fun dialog(activity: FragmentActivity, tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * This is the alarm manager's shadow, whose scheduled alarms the tests compare against.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** The first [hour]:[minute] of the app's day (GMT+8) still to come. */
    private fun nextAt(hour: Int, minute: Int): Long {
        // For 20:00, (20 × 60 + 0) × 60,000 = 72,000,000 ms after the start of the day. A time
        // that is not after now moves to tomorrow.
        val today = DateUtils.getTodayStart() + (hour * 60 + minute) * 60_000L
        return if (today > System.currentTimeMillis()) today else today + DAY
    }

    /** The reminder as the settings store it, scheduled as the home screen does. */
    private fun enableReminder(time: Long = 72_000_000L) {
        // The default 72,000,000 ms is 20:00. commit writes synchronously, so scheduleAlarm reads
        // the new values.
        settings().edit()
                .putBoolean("pref_alarm_enable", true).putLong("pref_alarm_time", time).commit()
        AlarmScheduler.scheduleAlarm()
        idle()
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task due by then. With
     * 0, only tasks already due run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The activity [from] started, created as the system would. */
    private fun <T : Activity> follow(from: Activity): T {
        // nextStartedActivity takes the recorded intent off the queue, and the test fails if none
        // was started.
        val next = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<T>
        // setup creates, starts and resumes the activity with the very intent that started it.
        return Robolectric.buildActivity(type, next).setup().get().also { idle() }
    }

    /** From the launcher to the home screen's Mine tab, whose settings button opens the settings. */
    private fun openSettings(): SettingsActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Three seconds of looper time let the splash screen start home.
        idle(3)
        val home = follow<Activity>(splash)
        // Selecting the Mine tab makes the settings button exist.
        home.findViewById<BottomNavigationView>(top.jalrenia.app.R.id.bottomNavigation).selectedItemId = R.id.menu_bottom_mine
        idle()
        home.findViewById<View>(R.id.iv_settings).performClick()
        return follow(home)
    }

    /** The list row of the preference [key], scrolled into view. */
    private fun row(settings: SettingsActivity, key: String): View {
        // The settings activity holds a single fragment: the preference list.
        val list = (settings.supportFragmentManager.fragments.single() as PreferenceFragmentCompat).listView
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for a
        // row that is not bound.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Clicks the shown text [text] as a finger would: on its view or the nearest clickable one around it. */
    private fun click(root: View, text: String) {
        // Matching on startsWith lets a label be found by its beginning, such as "￥6.0".
        var view: View = find(root) { it is TextView && it.text.startsWith(text) }!!
        // The loop climbs to the nearest clickable ancestor. Inside an AdapterView it stops at the
        // item, which is pressed with performItemClick because items get their clicks through the
        // list.
        while (!view.isClickable && view.parent !is AdapterView<*>) view = view.parent as View
        val list = view.parent
        if (list is AdapterView<*>) list.performItemClick(view, list.getPositionForView(view), 0) else view.performClick()
        idle()
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        // Hidden subtrees are skipped. The search is depth-first and returns the first match.
        view.visibility != View.VISIBLE -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Empty texts are dropped, so the lists compared hold only shown words.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
