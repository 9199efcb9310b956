/*
 * Drives the home flow under Robolectric on a tall screen: splash to home, the task list and its
 * empty state, creating a goal in the edit screen, punching and styling the result, and the
 * long-press operations that pin, delete and finish a goal. Each test starts from startApp, seeds
 * data through createTask and addRecord, builds each activity by hand from the intent the previous
 * screen started, and hands results back with receiveResult. Views are found by their text through
 * the support helpers; cards reads each card's first visible text, and shows looks through every
 * window, dialogs included. until polls while idling the looper, because database work answers
 * asynchronously.
 */
package top.jalrenia.app.business

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.view.WindowManagerGlobal
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gartevex.daily.AppHost
import com.gartevex.daily.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import top.jalrenia.app.business.binding.TaskEditBaseBinding
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.punch.PunchImagePickActivity
import top.jalrenia.app.business.punch.PunchNowDialog
import top.jalrenia.app.business.punch.PunchResultActivity
import top.jalrenia.app.business.punch.wallpaper.WallpaperProvider
import top.jalrenia.app.business.task.finished.TaskFinishedRepository
import top.jalrenia.app.business.logic.TaskEditor
import top.jalrenia.app.business.ui.dialog.ColorChooseDialog
import top.jalrenia.app.business.ui.refresh.PullToRefreshView
import top.jalrenia.app.business.vm.TaskEditViewModel
import top.jalrenia.app.platform.utils.DateUtils
import java.time.Duration

/**
 * The h1200dp qualifier gives a tall screen, so the RecyclerView lays out every card and cards
 * sees them all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class HomeScreenTest {

    /**
     * Every test here touches storage or preferences, so each one resets them first.
     */
    @Before
    fun start() = startApp()

    @Test
    fun startOpensHomeAfterTwoSecondsWithBarAndPagerInStep() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // After one second the splash has started nothing yet.
        idle(1000)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(1000)
        // Only after the second second is the next activity started, and the splash finishes
        // itself.
        val next = shadowOf(splash).nextStartedActivity
        assertTrue(splash.isFinishing)
        // Home is built from the intent the splash started, so it gets whatever extras that intent
        // carries.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val pager = home.findViewById<ViewPager>(R.id.contentContainer)
        assertEquals(listOf("打卡", "数据", "我的"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title })
        assertEquals(3, pager.adapter!!.count)

        // Bar and pager stay in step both ways: tapping the third item moves the pager to page 2,
        // and setting page 1 selects the data item.
        bar.findViewById<View>(R.id.menu_bottom_mine).performClick()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        assertEquals(R.id.menu_bottom_data, bar.selectedItemId)

        // Back on home does not finish the activity.
        home.onBackPressed()
        assertFalse(home.isFinishing)
    }

    @Test
    fun taskListShowsCardsPinnedFirstEmptyStateAndReloadsOnPull() {
        val home = home()
        // With no tasks the list shows the home_empty text.
        until { home.texts().contains(home.getString(R.string.home_empty)) }

        createTask("读书")
        // After restoreTask the 跑步 task is the pinned one, as the operations test shows, so it is
        // listed ahead of the older 读书.
        TaskEditor.restoreTask(createTask("跑步").taskId).await()
        // Tasks created behind the list's back only show after a reload, started here through the
        // pull listener directly.
        home.findViewById<PullToRefreshView>(R.id.view_refresh).onRefreshListener!!.onRefresh()
        until { cards(home).size == 2 }

        assertEquals(listOf("跑步", "读书"), cards(home))
        assertFalse(home.texts().contains(home.getString(R.string.home_empty)))
    }

    @Test
    fun createAGoalFromAQuickGoalWithColourAndCoverThenSeeItsCard() {
        val home = home()
        home.findViewById<View>(R.id.fab_create_new).performClick()
        // The edit screen is started for a result, and that request is later handed back to home.
        val request = shadowOf(home).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(TaskEditActivity::class.java, request.intent).setup().get()
        // The binding is found from the first child of the content view, the root the edit screen
        // inflated.
        val screen = DataBindingUtil.findBinding<TaskEditBaseBinding>(edit.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

        // Child 1 of the quick-goal list fills the title field with 读书.
        screen.contentTaskEdit.recyclerView.getChildAt(1).performClick()
        assertEquals("读书", screen.contentTaskEdit.taskEdit.text.toString())

        shadowOf(edit).clickMenuItem(R.id.menu_color)
        idle(100)
        val colours = edit.supportFragmentManager.fragments.filterIsInstance<ColorChooseDialog>().single()
                .dialog.findViewById<RecyclerView>(R.id.rv_color_list)
        colours.getChildAt(2).performClick()
        idle()
        val colour = Color.parseColor(ViewModelProviders.of(edit).get(TaskEditViewModel::class.java).colors.value!![2])
        // Alpha is masked off so only RGB is compared, e.g. 0xCC2F89FC and 0xFF2F89FC match.
        assertEquals(colour and 0xFFFFFF, (screen.collapsingToolbar.contentScrim as ColorDrawable).color and 0xFFFFFF)

        // With storage permissions granted up front, the cover click leads straight to the content
        // picker.
        shadowOf(edit.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cover = screen.imageView.parent as ViewGroup
        cover.performClick()
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Returns a content URI as the picked cover image.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/cover.jpg")))
        idle()
        assertEquals(View.VISIBLE, screen.imageView.visibility)
        // Child 3 of the cover container removes the cover and shows the 已移除封面图片 message with 撤销
        // to bring it back.
        cover.getChildAt(3).performClick()
        idle()
        assertEquals(View.GONE, screen.imageView.visibility)
        assertTrue(edit.texts().contains("已移除封面图片"))
        view(edit.window.decorView, "撤销")!!.performClick()
        idle()
        assertEquals(View.VISIBLE, screen.imageView.visibility)

        // The FAB saves the task and finishes the edit screen with RESULT_OK.
        screen.fab.performClick()
        until { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // Home only reloads its list once it receives the edit result.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null)
        until { cards(home) == listOf("读书") }
        // the card shows the cover; the colour is the task's theme and its default punch style
        val task = TaskRepository.loadActiveTasks().single()
        assertEquals(listOf("content://media/cover.jpg"), task.images)
        assertEquals(colour, Color.parseColor(task.theme))
        assertEquals("color://" + task.theme, task.defaultPunchStyle)
    }

    @Test
    fun punchTodayFromACardThenWriteANotePickABackgroundAndGoBack() {
        // Created before home is built, so the first load already has the card.
        val taskId = createTask("跑步").taskId
        val home = home()
        until { cards(home).isNotEmpty() }
        // The card's 打卡 button opens the dialog tagged punch_now_dialog; its submit saves the
        // record and starts the result screen for a result.
        view(home.findViewById(R.id.rv_task_list), "打卡")!!.performClick()
        idle()
        val punch = home.supportFragmentManager.findFragmentByTag("punch_now_dialog") as PunchNowDialog
        punch.dialog.findViewById<View>(R.id.btn_submit).performClick()
        until { shadowOf(home).peekNextStartedActivityForResult() != null }
        val request = shadowOf(home).nextStartedActivityForResult

        val result = Robolectric.buildActivity(PunchResultActivity::class.java, request.intent).setup().get()
        idle()
        val today = DateUtils.format(System.currentTimeMillis(), "yyyy/MM/dd")
        // The result screen shows day count 1, the task name and today's date as yyyy/MM/dd.
        assertTrue(result.texts().containsAll(listOf("1", "跑步", today)))
        val page = result.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals(Color.parseColor("#2f89fc"), (page.background as ColorDrawable).color)

        (view(page, "")!! as TextView).setText("今天跑了5公里")
        result.bitmap // the share snapshot shows the barcode only while it is taken
        // Once the snapshot is taken, the barcode is hidden again.
        assertEquals(View.GONE, result.findViewById<View>(R.id.barcode).visibility)
        shadowOf(result).clickMenuItem(R.id.menu_style)
        val pickRequest = shadowOf(result).nextStartedActivityForResult
        val pick = Robolectric.buildActivity(PunchImagePickActivity::class.java, pickRequest.intent).setup().get()
        idle(100)
        // Picking the second style finishes the picker with a result, which is passed back to the
        // result screen by hand.
        pick.findViewById<RecyclerView>(R.id.rv_style_list).getChildAt(1).performClick()
        assertTrue(pick.isFinishing)
        shadowOf(result).receiveResult(pickRequest.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)

        // Leaving by back stores the note and the picked style on the record and makes that style
        // the task's default punch style.
        result.onBackPressed()
        assertTrue(result.isFinishing)
        val record = RecordRepository.findRecord(request.intent.getLongExtra("INTENT_RECORD_ID", 0))!!
        assertEquals("今天跑了5公里", record.content)
        assertEquals(WallpaperProvider.wallpaperUrls[1], record.punchStyle)
        assertEquals(WallpaperProvider.wallpaperUrls[1], TaskRepository.findTask(taskId)!!.defaultPunchStyle)
        // Home shows 今日已打卡 once it receives the punch result.
        shadowOf(home).receiveResult(request.intent, shadowOf(result).resultCode, null)
        until { home.texts().contains("今日已打卡") }
    }

    @Test
    fun aPunchResultWithoutItsRecordStillClosesOnBackAndUp() {
        // Only a task id is passed and no INTENT_RECORD_ID, so the screen has no record behind it.
        val opened = Intent().putExtra("INTENT_TASK_ID", createTask("跑步").taskId)
        // Runs once with the back key and once with the toolbar's up item, each on a freshly built
        // screen.
        for (leave in listOf<(PunchResultActivity) -> Unit>({ it.onBackPressed() }, { shadowOf(it).clickMenuItem(android.R.id.home) })) {
            val result = Robolectric.buildActivity(PunchResultActivity::class.java, opened).setup().get()
            idle()
            leave(result)
            assertTrue(result.isFinishing)
        }
    }

    @Test
    fun longPressPinsWithUndoDeletesAfterConfirmAndArchivesAFinishedGoal() {
        createTask("读书")
        createTask("跑步")
        val water = createTask("每天8杯水").taskId
        (0..2).forEach { addRecord(water, it) }
        val home = home()
        until { cards(home).size == 3 }

        longPress(home, "每天8杯水")
        tap("置顶")
        // Pinning moves the card to the top; undo then puts it back at the end.
        until { cards(home)[0] == "每天8杯水" && shows("已置顶") }
        tap("撤销")
        until { cards(home).last() == "每天8杯水" && shows("已取消置顶") }

        longPress(home, "跑步")
        tap("删除")
        // Deleting asks first; only after 确认 is the card gone.
        assertTrue(shows("确定删除该目标？"))
        tap("确认")
        until { cards(home) == listOf("读书", "每天8杯水") && shows("已删除") }

        longPress(home, "每天8杯水")
        tap("完成该目标")
        until { shows("该目标当前打卡天数不足 21 天，不建议标记为已完成哦~") }
        tap("仍要继续")
        // Going on anyway shows the finished dialog with 3 total days and 3 in a row.
        until { shows("总打卡 3 天，连续打卡 3 天") }
        assertTrue(shows("每天8杯水"))
        // the close button is the finished dialog's one image
        images(windows()[0]).single().performClick()
        // Closing the dialog archives the goal: its card leaves the list and it appears among the
        // finished tasks.
        until { cards(home) == listOf("读书") }
        assertEquals(listOf("每天8杯水"), TaskFinishedRepository.getFinishedTasks().await().map { it.title })
    }

    @Test
    fun createWarnsAtThreeGoalsAndHidesAtFourUnlessNoLimitIsSet() {
        // With three goals, creating a fourth is allowed but warned about first.
        repeat(3) { createTask("目标$it") }
        var home = home()
        until { cards(home).size == 3 }
        home.findViewById<View>(R.id.fab_create_new).performClick()
        idle()
        assertTrue(shows("为保障目标完成度，默认不允许创建超过4个目标（可在设置中解除限制）"))
        tap("我知道了")
        // Once the warning is dismissed, the edit screen is still started.
        assertEquals(TaskEditActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // A fourth goal hides the create button; home is rebuilt because it reads the tasks only
        // when built.
        createTask("目标3")
        home = home()
        until { cards(home).size == 4 }
        assertEquals(View.GONE, home.findViewById<View>(R.id.fab_create_new).visibility)

        // commit writes synchronously, so the home built next reads pref_create_no_limit as true.
        settings().edit().putBoolean("pref_create_no_limit", true).commit()
        home = home()
        until { cards(home).size == 4 }
        home.findViewById<View>(R.id.fab_create_new).performClick()
        assertEquals(TaskEditActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun createRefusesAnEmptyTitleAndAGoalThatExists() {
        createTask("读书")
        val edit = Robolectric.buildActivity(TaskEditActivity::class.java).setup().get()
        val screen = DataBindingUtil.findBinding<TaskEditBaseBinding>(edit.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // An empty title is refused with a toast.
        screen.fab.performClick()
        idle()
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast())
        screen.contentTaskEdit.taskEdit.setText("读书")
        screen.fab.performClick()
        // A title that already exists is refused too, and the edit screen stays open.
        until { ShadowToast.getTextOfLatestToast() == "已存在相同习惯" }
        assertFalse(edit.isFinishing)
    }

    @Test
    fun operationsOfferPinForAnUnpinnedGoalAndUnpinForAPinnedOne() {
        createTask("读书")
        TaskEditor.restoreTask(createTask("跑步").taskId).await()
        val home = home()
        until { cards(home).size == 2 }
        longPress(home, "跑步")
        // windows()[0] is the topmost window, the operations dialog the long press opened.
        assertTrue(texts(windows()[0]).contains("取消置顶"))
        longPress(home, "读书")
        assertTrue(texts(windows()[0]).contains("置顶"))
        // contains on the list compares whole texts, so 置顶 and 取消置顶 count as different entries.
        assertFalse(texts(windows()[0]).contains("取消置顶"))
    }

    @Test
    fun finishingAGoalOf21DaysAsksForConfirmationInsteadOfWarning() {
        val sleep = createTask("早睡早起").taskId
        (0..20).forEach { addRecord(sleep, it) }
        val home = home()
        until { cards(home).size == 1 }
        longPress(home, "早睡早起")
        tap("完成该目标")
        until { shows("确认将该该目标置为已完成吗？") }
        tap("确认")
        until { shows("总打卡 21 天，连续打卡 21 天") }
    }

    private fun longPress(home: Activity, card: String) {
        val list = home.findViewById<RecyclerView>(R.id.rv_task_list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it)[0] == card }.performLongClick()
        idle()
    }

    private fun images(view: View): List<View> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { images(view.getChildAt(it)) } else listOf(view).filter { it is ImageView }

    /**
     * Searches every window, so dialogs and snackbars count as well as the activity.
     */
    private fun shows(text: String) = windows().any { texts(it).contains(text) }

    private fun cards(home: Activity): List<String> {
        val list = home.findViewById<RecyclerView>(R.id.rv_task_list)
        // The first visible text of each card attached to the list, taken as its title.
        return (0 until list.childCount).map { texts(list.getChildAt(it))[0] }
    }
}
