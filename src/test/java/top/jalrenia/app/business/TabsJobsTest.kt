/*
 * Robolectric tests that drive the home screen's tabs and the punch result page from end to end.
 * Each test starts the app in start(), makes goals and records with createTask and addRecord,
 * builds the activity, and then moves the main looper with idle or waits with until. Only after
 * that does it read views, chart data sets or the passport service's state. Chart and statistics
 * loads answer asynchronously, so every read of a tab waits for its loading caption to go first.
 * The private tab helper reaches a fragment's data binding, so assertions can use its views by
 * field; it needs the home screen's fragments to exist already.
 */
package top.jalrenia.app.business

import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.sharesdk.onekeyshare.OnekeyShare
import com.gartevex.daily.AppHost
import com.mob.ums.OperationCallback
import com.mob.ums.UMSSDK
import com.mob.ums.User
import com.mob.ums.gui.UMSGUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rx.Observable
import top.jalrenia.abconfig.AppConfigCenter
import top.jalrenia.app.business.binding.FragmentDataBinding
import top.jalrenia.app.business.binding.MineBinding
import top.jalrenia.app.business.binding.PunchResultBinding
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.logic.TaskStatistics
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.punch.PunchResultActivity
import top.jalrenia.app.export.UserInfo
import top.jalrenia.app.export.UserService
import top.jalrenia.app.passport.PassportService
import top.jalrenia.app.passport.ShareService
import top.jalrenia.app.platform.utils.DateUtils
import java.io.File
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TabsJobsTest {

    @Before
    fun start() = startApp()

    @Test
    fun dataTabChartsTheHourlyPunchesAndTheDaysPerGoalWithTheirCaptions() {
        val read = createTask("读书").taskId
        (0 until 7).forEach { addRecord(read, it) }
        addRecord(createTask("跑步").taskId, 0)
        val data = tab<FragmentDataBinding, DataFragment>(home())
        // Both captions come from the statistics loads, so the text is only checked once the
        // loading caption has gone.
        until { "加载中..." !in texts(data.root) }

        assertEquals(listOf("您更喜欢在 9:00 左右打卡", "跑步的目标稍有落后哦"), texts(data.root))
        val hours = data.chartLine.data.dataSets[0]
        // All eight records, seven for 读书 and one for 跑步, land in the 9 o'clock slot, so entry 9
        // holds 8 and the other 23 hold 0.
        assertEquals(List(24) { if (it == 9) 8f else 0f }, (0 until 24).map { hours.getEntryForIndex(it).y })
        val bars = data.chartBarDays.data.dataSets[0]
        // Each bar's y is a goal's count of punched days and its data is the goal's name, read in
        // entry order: 7 for 读书, then 1 for 跑步.
        assertEquals(listOf(7f to "读书", 1f to "跑步"), (0 until bars.entryCount).map { bars.getEntryForIndex(it).let { e -> e.y to e.data } })
    }

    @Test
    fun leavingHomeBeforeTheDataTabHasLoadedDropsItsChartUpdates() {
        addRecord(createTask("读书").taskId, 0)
        // The home screen is opened and left before its statistics loads have returned, so any
        // answer can only reach a fragment that is gone.
        openAndLeaveBeforeTheDatabaseAnswers(Robolectric.buildActivity(HomeActivity::class.java))
        // the same loads, asked later, answer after the tab's
        TaskStatistics.loadHourlyCounts().await()
        TaskStatistics.loadTaskPunchInfos().await()
        // Advancing the looper 100 seconds lets every queued chart update run before the logged
        // errors are read.
        idle(100)
        // no chart update reached the tab that is gone (its context!! threw, as the subscriber logs)
        assertEquals(emptyList<Throwable>(), errorsLoggedFrom(DataFragment::class.java))
    }

    @Test
    fun mineTabLogsInThenShowsTheUserTheirOwnDaysAndCalendarAndOpensTheProfile() {
        val avatar = File(AppHost.start().cacheDir, "avatar.png")
        // A real 8×8 PNG gives the avatar load an image to decode from the file URL passed below.
        avatar.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        UMSGUI.signInAs("7", "小明", "file://$avatar", "13800000000")
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle(100)
        val mine = tab<MineBinding, MineFragment>(screen.get())
        // Before the login tap, the config provider reports a logged-out state with an empty user
        // id.
        assertEquals(mapOf("login" to "false", "userId" to ""), AppConfigCenter.provider!!.provide())

        screen.get().findViewById<View>(R.id.tap_login).performClick()
        until { mine.mineStats.nicknameText.text == "小明" }
        assertEquals(View.GONE, screen.get().findViewById<View>(R.id.tap_login).visibility)
        assertEquals(mapOf("login" to "true", "userId" to "7"), AppConfigCenter.provider!!.provide())
        until { mine.mineStats.avatarView.drawable != null }

        // the user's punches go to their own database; back on the tab it shows them
        val read = createTask("读书").taskId
        (0 until 3).forEach { addRecord(read, it) }
        // The signed-in user's records go to a database named after user id 7.
        assertTrue(screen.get().getDatabasePath("db_user_user_7").exists())
        // Pausing and resuming the screen makes the tab load its stats again, which now include
        // the three days.
        screen.pause().resume()
        until { "打卡 3 天" in texts(mine.root) }
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val canvas = Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888))
        mine.calendarView.draw(canvas)
        // the marks are the record days, GMT+8 days as the app counts them
        assertEquals((0 until 3).count { DateUtils.createCalendar().apply { timeInMillis = DateUtils.getTodayStart() - it * DAY }.get(Calendar.MONTH) == month },
                shadowOf(canvas).circlePaintHistoryCount)

        mine.mineStats.avatarView.performClick()
        idle()
        // Tapping the avatar opens the profile of the signed-in user, whose id is 7.
        assertEquals("7", UMSGUI.profileShown()!!.id.get())
    }

    @Test
    fun aPunchResultIsSharedAsImageOrAsTextByTheShareStyleSetting() {
        val read = createTask("读书").taskId
        addRecord(read, 0)
        val result = Robolectric.buildActivity(PunchResultActivity::class.java, Intent().putExtra("INTENT_TASK_ID", read)).setup().get()
        idle()
        val page = DataBindingUtil.findBinding<PunchResultBinding>(result.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

        page.shareBar.performClick()
        var share = OnekeyShare.lastShare()
        // With the default share style the share carries an image: title and text are the same
        // sentence and there is no url.
        assertEquals(listOf("#Daily#我已经坚持读书1天", "#Daily#我已经坚持读书1天", null),
                listOf(share.get("title"), share.get("text"), share.get("url")))
        // The shared bitmap is drawn from the page's content container, so their widths match.
        assertEquals(page.contentContainer.width, (share.get("imageData") as Bitmap).width)

        // Style "2" switches the share to text with a link. commit writes synchronously, and the
        // looper then runs before the next tap.
        settings().edit().putString("pref_punch_share_style", "2").commit()
        idle(1000)
        page.shareBar.performClick()
        share = OnekeyShare.lastShare()
        assertEquals(listOf("#Daily#我已经坚持读书1天", "", "https://www.coolapk.com/apk/com.gartevex.daily"),
                listOf(share.get("title"), share.get("text"), share.get("url")))
        assertTrue(share.get("imageData") is Bitmap)
    }

    @Test
    fun aTextShareWithNoScreenShownOpensTheChooserInANewTask() {
        // The call comes with no activity shown, and Android requires FLAG_ACTIVITY_NEW_TASK on an
        // activity started from a non-activity context.
        ShareService().simpleTextShare("分享到", "我已经坚持读书1天")
        idle()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    // the rules the jobs rest on

    @Test
    fun withNoRecordsTheDataTabSaysSoAndTheDaysChartShowsNoData() {
        val data = tab<FragmentDataBinding, DataFragment>(home())
        until { "加载中..." !in texts(data.root) }

        // With no records, both captions are the empty-state texts.
        assertEquals(listOf("看起来还没有打过卡哦~", "先去制定好目标再回来看吧~"), texts(data.root))
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        data.chartBarDays.draw(canvas)
        // The days chart's first drawn text is its no-data message.
        assertEquals("暂无数据", shadowOf(canvas).getDrawnTextEvent(0).text)
    }

    @Test
    fun aFailedLoginToastsThenALoginWithoutNicknameShowsThePhone() {
        val home = home()
        val mine = tab<MineBinding, MineFragment>(home)
        home.findViewById<View>(R.id.tap_login).performClick()
        idle()
        // No account has been signed in yet, so the login fails, a toast appears and the login
        // button stays visible.
        assertTrue(ShadowToast.showedToast("登录失败"))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tap_login).visibility)

        UMSGUI.signInAs("8", "", null, "13800000000")
        home.findViewById<View>(R.id.tap_login).performClick()
        // With an empty nickname, the nickname field falls back to the phone number.
        until { mine.mineStats.nicknameText.text == "13800000000" }
    }

    @Test
    fun loginIsTheSignInServicesWhileOnlineLoginAlsoNeedsTheUserLoaded() {
        val passport = PassportServiceHolder.passportService
        assertEquals(listOf(false, false, "", ""), listOf(passport.isLogin(), passport.isOnlineLogin(), passport.userId(), passport.loginUser().nickname))

        // a session the sign-in service kept from an earlier run: the user is loaded on refresh
        UMSSDK.signIn(User().apply { id.set("7"); nickname.set("小明"); avatar.set(arrayOf()) })
        // isLogin follows the sign-in service's session alone. isOnlineLogin stays false until
        // forceRefresh has loaded the user.
        assertEquals(listOf(true, false, "7"), listOf(passport.isLogin(), passport.isOnlineLogin(), passport.userId()))
        passport.forceRefresh()
        idle()
        assertEquals(listOf(true, "小明"), listOf(passport.isOnlineLogin(), passport.loginUser().nickname))

        (passport as PassportService).logout()
        idle()
        // After logout, all three values return to their logged-out defaults.
        assertEquals(listOf(false, false, ""), listOf(passport.isLogin(), passport.isOnlineLogin(), passport.userId()))

        // the sign-in service answering a fetch with no user: the caller hears of no user
        var heard: Any? = "nothing yet"
        // heard starts non-null, so reading null afterwards proves that update was called, with a
        // null UserInfo.
        val answer: OperationCallback<User> = PassportService.UserInfoCallbackAdapter(object : UserService.UserInfoCallback {
            override fun update(userInfo: UserInfo?) { heard = userInfo }
        })
        answer.onSuccess(null)
        assertEquals(null, heard)
    }

    @Test
    fun theLoadsThatFollowALoginOpenTheUsersNewDatabaseTogether() {
        UMSGUI.signInAs("7", "小明", null, null)
        PassportServiceHolder.passportService.login()
        idle()
        // Four subscriptions made at once right after login each answer with an empty list, all
        // from the new user's database.
        assertEquals(List(4) { 0 }, Observable.merge(List(4) { TaskRepository.observeActiveTasks() }).map { it.size }.toList().await())
    }

    /**
     * single() fails when the tab's fragment is missing or present twice, and view!! requires the
     * fragment's view to have been created. F is reified so filterIsInstance can pick the fragment
     * type.
     */
    private inline fun <B : ViewDataBinding, reified F : Fragment> tab(home: HomeActivity): B =
        DataBindingUtil.findBinding<B>(home.supportFragmentManager.fragments.filterIsInstance<F>().single().view!!)!!
}
