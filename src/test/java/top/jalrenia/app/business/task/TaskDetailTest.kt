/*
 * Drives the goal detail screen, its calendar, the make-up rules, the diary tab and the
 * finished-goals list under Robolectric, using data set up with createTask and addRecord. Screens
 * are built with Robolectric.buildActivity and then polled with until and idle, because their data
 * arrives after the screen is built. The private helpers at the end read the calendar. cells takes
 * every day cell below its first child, each cell's tag is a yyyyMMdd key, shown gives the keys on
 * screen and marked gives those whose text carries the punched label. Tests that need a given past
 * day on screen use assumeTrue and are skipped when the shown month lacks it.
 */
package top.jalrenia.app.business.task

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.onekeyshare.OnekeyShare
import com.gartevex.daily.AppHost
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.haibin.calendarview.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import top.jalrenia.app.business.DAY
import top.jalrenia.app.business.HomeActivity
import top.jalrenia.app.business.R
import top.jalrenia.app.business.addRecord
import top.jalrenia.app.business.await
import top.jalrenia.app.business.createTask
import top.jalrenia.app.business.errorsLoggedFrom
import top.jalrenia.app.business.openAndLeaveBeforeTheDatabaseAnswers
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.model.builder.TaskBuilder
import top.jalrenia.app.business.logic.TaskEditor
import top.jalrenia.app.business.punch.PunchNowDialog
import top.jalrenia.app.business.punch.makeup.TimeLightMakeupRule
import top.jalrenia.app.business.startApp
import top.jalrenia.app.business.task.finished.TaskFinishedRepository
import top.jalrenia.app.business.task.finished.list.FinishTaskListAdapter
import top.jalrenia.app.business.task.finished.list.FinishedTask
import top.jalrenia.app.business.task.finished.list.FinishedTaskListActivity
import top.jalrenia.app.business.idle
import top.jalrenia.app.business.tap
import top.jalrenia.app.business.texts
import top.jalrenia.app.business.until
import top.jalrenia.app.business.view
import top.jalrenia.app.business.windows
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.DateUtils
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskDetailTest {

    @Before
    fun start() = startApp()

    @Test
    fun tapACardForItsColourItsPunchedDaysAndTheSelectedDaysCard() {
        // The goal is created ten days back, so the records at 3 and 0 both fall after its
        // creation.
        val taskId = createTask("跑步", System.currentTimeMillis() - 10 * DAY).taskId
        addRecord(taskId, 3)
        addRecord(taskId, 0, content = "跑了5公里")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        until { view(home.window.decorView, "跑步") != null }
        tap("跑步")
        // The detail screen is built from the intent the home screen started for a result when the
        // card was tapped, so it carries the same extras.
        val detail = Robolectric.buildActivity(TaskViewActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        val calendar = detail.findViewById<CalendarView>(R.id.calendarView)
        until { marked(calendar).isNotEmpty() }

        // The theme colour is read from the background of the day header's parent view, and for
        // this goal it must be #2f89fc.
        val header = (calendar.rootView.findViewById<View>(R.id.tv_header_day).parent as View).background
        assertEquals(Color.parseColor("#2f89fc"), (header as ColorDrawable).color)
        // marks fall on the app's (GMT+8) days, whatever the device's zone
        assertEquals(setOf(key(0), key(3)).intersect(shown(calendar)), marked(calendar))

        select(calendar, 0)
        // Today is the day of the record written with a note, so its card must show that note
        // along with the goal name.
        assertTrue(detail.texts().containsAll(listOf("跑步", "2", "跑了5公里", "首次打卡")))
        // Day 3 is checked only when the displayed month holds it. Its record has no text, so the
        // card shows the no-diary line instead.
        if (key(3) in shown(calendar)) {
            select(calendar, 3)
            assertTrue(detail.texts().containsAll(listOf("1", "这一天没有写日记")))
        }
    }

    @Test
    fun aGoalSyncedWithoutAThemeShowsOnHomeAndOpensOnTheDarkColour() {
        // Only a name and sort are set through TaskBuilder, so the goal has no theme colour and
        // its header must use R.color.dark.
        TaskRepository.createTaskAsync(TaskBuilder().name("冥想").sort(-1).build()).await()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        until { view(home.window.decorView, "冥想") != null }
        tap("冥想")
        val detail = Robolectric.buildActivity(TaskViewActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        idle(100)
        val header = (detail.findViewById<View>(R.id.tv_header_day).parent as View).background
        assertEquals(AppUtils.getColor(R.color.dark), (header as ColorDrawable).color)
    }

    @Test
    fun makeUpAPastDayTheRulesAllowThenSeeItsMark() {
        // a 21-day streak lends the time machine 21 days
        val taskId = createTask("早睡早起", System.currentTimeMillis() - 40 * DAY).taskId
        (5..25).forEach { addRecord(taskId, it) }
        // Records for days 5 through 25 make 21 in a row, which is the streak the time machine
        // needs.
        val detail = detail(taskId)
        val calendar = detail.findViewById<CalendarView>(R.id.calendarView)
        assumeTrue(key(2) in shown(calendar))

        // The button is polled until enabled, because the rule check answers after the day's card
        // shows its not-punched text.
        select(calendar, 2)
        until { detail.texts().contains("这一天还没有打卡") && makeUp(detail).isEnabled }
        makeUp(detail).performClick()
        idle()
        // The make-up button opens a PunchNowDialog under the tag punch_now_dialog. Submitting it
        // saves a record and starts the next screen for a result, passing the record id as
        // INTENT_RECORD_ID.
        val dialog = detail.supportFragmentManager.findFragmentByTag("punch_now_dialog") as PunchNowDialog
        dialog.dialog.findViewById<View>(R.id.btn_submit).performClick()
        until { shadowOf(detail).peekNextStartedActivityForResult() != null }
        val result = shadowOf(detail).nextStartedActivityForResult
        // The saved record must carry createType 2.
        assertEquals(2, RecordRepository.findRecord(result.intent.getLongExtra("INTENT_RECORD_ID", 0))!!.createType)

        // RESULT_OK fed back to the detail screen makes it reload until day 2 is marked. The
        // screen also sets its own result to RESULT_OK.
        shadowOf(detail).receiveResult(result.intent, Activity.RESULT_OK, null)
        until { key(2) in marked(calendar) }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }

    @Test
    fun aPastDayTheRulesRefuseOffersNoMakeUpAndTheRulesDialogSaysWhy() {
        val taskId = createTask("读书", System.currentTimeMillis() - 10 * DAY).taskId
        // A single record five days back gives no 21-day streak.
        addRecord(taskId, 5)
        val detail = detail(taskId)
        val calendar = detail.findViewById<CalendarView>(R.id.calendarView)
        assumeTrue(key(2) in shown(calendar))

        select(calendar, 2)
        until { detail.texts().contains("这一天还没有打卡") }
        // Day 2 is past the next-morning window, and no streak lends the time machine any days, so
        // no rule allows it.
        assertFalse(makeUp(detail).isEnabled)

        (makeUp(detail).parent as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) }.first { it is ImageView } }.performClick()
        // The image beside the make-up button in its row opens the rules dialog.
        idle()
        // The rules dialog is taken to be the first window that windows returns.
        val rules = texts(windows().first())
        assertTrue("补签规则" in rules)
        // one line per rule; the deadline hour is the remote config's
        assertTrue(rules.any { Regex("∙ 普通用户可在次日早晨 \\d+ 点前.*\n∙ 时光机：.*\n").matches(it) })
    }

    @Test
    fun theTimeMachineNeedsA21DayStreakAndReachesAsManyDaysBack() {
        val taskId = createTask("早睡早起").taskId
        (1..20).forEach { addRecord(taskId, it) }
        val rule = TimeLightMakeupRule()
        // Turns a number of days ago into the start of that day in the app's calendar.
        val day = { daysAgo: Int -> DateUtils.getTodayStart() - daysAgo * DAY }
        // Twenty records, from 1 to 20 days back, are one short of the streak, so even day 2 is
        // refused.
        assertFalse(rule.accepts(taskId, day(2)))

        // A 21st record makes the streak 21, so day 21 is accepted and day 22, one beyond it, is
        // not.
        addRecord(taskId, 21)
        assertTrue(rule.accepts(taskId, day(21)))
        assertFalse(rule.accepts(taskId, day(22)))
        // Task id 0 has no records, so it is refused even for day 2.
        assertFalse(rule.accepts(0, day(2)))
    }

    @Test
    fun leavingTheDetailBeforeItsGoalHasLoadedDropsItsUpdates() {
        val taskId = createTask("跑步").taskId
        addRecord(taskId, 0)
        // The screen gets its goal through the arg_task_id extra, the same key the detail helper
        // uses.
        openAndLeaveBeforeTheDatabaseAnswers(Robolectric.buildActivity(TaskViewActivity::class.java,
                android.content.Intent().putExtra("arg_task_id", taskId)))
        // the same loads, asked later, answer after the screen's
        PunchRepository.loadTaskRecords(taskId).await()
        idle(100)
        // no update reached the page that is gone (its activity is null, as the subscriber logs)
        assertEquals(emptyList<Throwable>(), errorsLoggedFrom(TaskViewFragment::class.java))
    }

    @Test
    fun diaryTabPagesTheNotes20ThenTenAtATimeOrShowsItsEmptyState() {
        // The quiet goal has no records, so its diary tab must show the empty-state text.
        val quiet = createTask("冥想").taskId
        val taskId = createTask("写作").taskId
        (0 until 45).forEach { addRecord(taskId, it, content = "第${it}天") }

        val empty = diary(quiet)
        until { texts(empty).contains("还没有日记，打卡时写下今天的心情吧") }

        val list = diary(taskId).findViewById<RecyclerView>(R.id.rv_diary_list)
        until { list.adapter!!.itemCount > 0 }
        // The newest notes come first: the one added for 0, then for 1.
        assertEquals(listOf("第0天", "第1天"), texts(list).filter { it.startsWith("第") }.take(2))
        // scrolled to its end until all are in, the list only ever holds 20 first, then 10 more at a time
        val sizes = sortedSetOf<Int>()
        // Each poll records the item count and scrolls to the last item, which asks for the next
        // page. Polling stops once all 45 notes are in.
        until { list.adapter!!.itemCount.let { sizes += it; list.scrollToPosition(it - 1); it == 45 } }
        assertTrue(listOf(20, 30, 40, 45).containsAll(sizes))
        // The empty-state text, which sits beside the list in its parent, must not show once notes
        // are in.
        assertFalse(texts(list.parent as View).contains("还没有日记，打卡时写下今天的心情吧"))
    }

    @Test
    fun aGoalWithManyPunchesWithoutTextStillShowsItsOlderNotes() {
        // The 45 most recent records carry no text, so the three notes are only reached after
        // pages of records without text.
        val taskId = createTask("跑步").taskId
        (0 until 45).forEach { addRecord(taskId, it) }
        (45 until 48).forEach { addRecord(taskId, it, content = "第${it}天") }

        // the database answers one page at a time, and garbage is collected between pages
        val io = TestScheduler()
        // With a TestScheduler as the IO scheduler, queued database work runs only when
        // triggerActions is called, so each page answers on its own.
        RxJavaHooks.setOnIOScheduler { io }
        val page: View
        val list: RecyclerView
        try {
            page = diary(taskId)
            list = page.findViewById(R.id.rv_diary_list)
            // Each poll collects garbage before releasing the queued work, so anything the page
            // holds only weakly may be dropped between pages.
            until { System.gc(); io.triggerActions(); list.adapter!!.itemCount == 3 }
        } finally {
            // The hook is reset in finally, so later tests get the normal IO scheduler even if the
            // wait fails.
            RxJavaHooks.setOnIOScheduler(null)
        }
        idle(100)
        assertTrue(texts(list).containsAll(listOf("第45天", "第46天", "第47天")))
        assertFalse(texts(page).contains("还没有日记，打卡时写下今天的心情吧"))
    }

    @Test
    fun finishedGoalsShowAsCardsToShareAndDeleteAfterConfirmation() {
        val book = createTask("读书").taskId
        (0..2).forEach { addRecord(book, it) }
        TaskEditor.archiveTask(book).await()
        TaskEditor.archiveTask(createTask("跑步").taskId).await()
        // One goal stays active, so the finished list should hold exactly the two archived goals.
        createTask("写作")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        FinishedTaskListActivity.start(home)
        val screen = Robolectric.buildActivity(FinishedTaskListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_finished_task_list)
        until { list.childCount == 2 }
        val card = (0 until 2).map { list.getChildAt(it) }.first { texts(it).contains("读书") }
        // The three records of the book goal give the count of 3 days on its card.
        assertTrue(texts(card).contains("打卡 3 天"))

        card.findViewById<View>(R.id.view_share).performClick()
        val share = OnekeyShare.lastShare()
        // Title and text are the same line, built from the goal name and its 3 days.
        assertEquals(listOf("#Daily#我已经坚持读书3天", "#Daily#我已经坚持读书3天"), listOf(share.get("title"), share.get("text")))
        // The shared image is a bitmap as wide as the card itself.
        assertEquals(card.width, (share.get("imageData") as Bitmap).width)
        // Once the share is made, the card shows its share button and keeps the logo invisible.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(R.id.view_share, R.id.view_logo).map { card.findViewById<View>(it).visibility })

        card.performLongClick()
        idle()
        tap("删除")
        // Tapping delete must first ask for confirmation in a separate window, and nothing is
        // removed before it.
        assertTrue(windows().any { texts(it).contains("确定删除该目标？") })
        tap("确认")
        until { list.childCount == 1 && texts(screen.window.decorView).contains("已删除") }
        // Only the running goal remains finished in the repository after the deletion.
        assertEquals(listOf("跑步"), TaskFinishedRepository.getFinishedTasks().await().map { it.title })
    }

    @Test
    fun aFinishedCardReboundBeforeItsImageLoadedKeepsTheLookOfItsNewGoal() {
        // An 8×8 black PNG is written to the cache dir so the first card has a local image to
        // load.
        val dark = File(AppHost.start().cacheDir, "dark.png")
        dark.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = Robolectric.buildActivity(FinishedTaskListActivity::class.java).setup().get()
        val adapter = FinishTaskListAdapter()
        // The first item has the dark image and the second has an empty image string.
        adapter.setItems(listOf(FinishedTask(1, "读书", 3, "file://$dark", "#2f89fc"), FinishedTask(2, "跑步", 1, "", "#2f89fc")))
        val card = adapter.createViewHolder(screen.findViewById(R.id.rv_finished_task_list), 0)
        // The same holder is bound to the dark item and then, before its image arrives, to the
        // plain one.
        adapter.bindViewHolder(card, 0)
        // recycled for the plain goal while the dark image still loads; the same image asked later comes after
        adapter.bindViewHolder(card, 1)
        var loaded = false
        // A second load of the same file is queued after the first, so once it is ready the card's
        // own load has answered too.
        Glide.with(screen.applicationContext).load("file://$dark").asBitmap().into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, animation: GlideAnimation<in Bitmap>?) { loaded = true }
        })
        until { loaded }
        idle(100)
        // The mask must stay GONE, showing that the late dark image did not restyle the card now
        // bound to the plain goal.
        assertEquals(View.GONE, card.itemView.findViewById<View>(R.id.iv_mask).visibility)
    }

    /** The diary page of the goal's detail screen. */
    private fun diary(taskId: Long): View {
        // Page 1 of the pager is the diary tab. Its view is then found by the diary list it holds,
        // since pager child order need not follow page index.
        val pager = detail(taskId).findViewById<ViewPager>(R.id.view_vp)
        pager.currentItem = 1
        idle(100)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.findViewById<View>(R.id.rv_diary_list) != null }
    }

    /**
     * The detail screen opens with the task id as arg_task_id and idles 100 ms so the first loads
     * can answer.
     */
    private fun detail(taskId: Long) = Robolectric.buildActivity(TaskViewActivity::class.java,
            android.content.Intent().putExtra("arg_task_id", taskId)).setup().get().also { idle(100) }

    /**
     * The make-up button is found by its text, and the !! fails the test when the view lacks it.
     */
    private fun makeUp(detail: Activity) = view(detail.window.decorView, "补签")!!

    /** The calendar key (yyyyMMdd) of the app's day [daysAgo] days before today. */
    private fun key(daysAgo: Int) = DateUtils.format(DateUtils.getTodayStart() - daysAgo * DAY, "yyyyMMdd")

    /**
     * Rows are read from child 1 on, skipping child 0, and every child of a row is taken as a
     * TextView day cell.
     */
    private fun cells(calendar: CalendarView) =
            (1 until calendar.childCount).flatMap { row -> (calendar.getChildAt(row) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView } } }

    private fun shown(calendar: CalendarView) = cells(calendar).map { it.tag as String }.toSet()

    private fun marked(calendar: CalendarView) = cells(calendar).filter { it.text.contains("已打卡") }.map { it.tag as String }.toSet()

    private fun select(calendar: CalendarView, daysAgo: Int) {
        // Each cell's tag is its day key, so findViewWithTag clicks the cell for that day.
        calendar.findViewWithTag<View>(key(daysAgo)).performClick()
        idle(100)
    }
}
