/*
 * Checks that each data-bound layout inflates to its expected generated binding class and that
 * bound values reach the views. Each case inflates through inflate against a plain MainActivity,
 * sets the binding's variables, makes the activity its lifecycle owner so LiveData-backed
 * expressions update, then changes a value and reads the visible texts once the pending bindings
 * have run. Callbacks wired through view models are checked by clicking the bound view and
 * recording what the callback received. Where a layout shows no text of its own, a case checks ids
 * or drawables instead.
 */
package top.jalrenia.app.business

import android.databinding.DataBindingUtil
import android.arch.lifecycle.ViewModelProviders
import android.databinding.ViewDataBinding
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartevex.daily.AppHost
import com.gartevex.daily.MainActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import top.jalrenia.app.business.binding.*
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.databinding.FinishedTaskListBinding
import top.jalrenia.app.business.databinding.ItemDlgTaskListOperationBinding
import top.jalrenia.app.business.databinding.TaskItemBinding
import top.jalrenia.app.business.model.QuickTaskItem
import top.jalrenia.app.business.model.TaskDayInfo
import top.jalrenia.app.business.model.TaskInfo
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.model.builder.TaskBuilder
import top.jalrenia.app.business.pay.OnlinePayViewModel
import top.jalrenia.app.business.pay.OnlinePayingTipViewModel
import top.jalrenia.app.business.punch.vm.PunchNowViewModel
import top.jalrenia.app.business.punch.vm.PunchResultViewModel
import top.jalrenia.app.business.setting.about.AboutViewModel
import top.jalrenia.app.business.setting.donate.DonateViewModel
import top.jalrenia.app.business.task.TaskDetailViewModel
import top.jalrenia.app.business.task.diary.DiaryInfo
import top.jalrenia.app.business.task.diary.DiaryListViewModel
import top.jalrenia.app.business.task.finished.TaskFinishedViewModel
import top.jalrenia.app.business.task.finished.list.FinishedTask
import top.jalrenia.app.business.vm.CommonDialogViewModel
import top.jalrenia.app.business.vm.DataTabViewModel
import top.jalrenia.app.business.vm.MineInfoViewModel
import top.jalrenia.app.business.vm.TaskEditViewModel
import top.jalrenia.app.business.vm.TaskListViewModel
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory
import top.jalrenia.widget.databinding.TaskSelectionBinding
import top.jalrenia.widget.model.TaskItemModel
import top.jalrenia.widget.databinding.TaskItemBinding as WidgetTaskItemBinding

@RunWith(RobolectricTestRunner::class)
class MappedLayoutsTest {

    /**
     * The host whose inflater and lifecycle the bindings use; it is rebuilt before each test.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        startApp()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Inflates [layout] through DataBindingUtil and checks the binding's class; then, as the screens
     * do, sets its variables and the owner its LiveData is observed for.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int, type: Class<*>, variables: T.() -> Unit = {}): T {
        // With a null parent and attach false, the root is not added anywhere, so only the
        // binding's own state decides what is visible.
        val binding = DataBindingUtil.inflate<T>(activity.layoutInflater, layout, null, false)
        // assertEquals on the class demands the exact generated class, so a subclass or another
        // binding for the layout fails.
        assertEquals(type, binding.javaClass)
        binding.variables()
        // Without a lifecycle owner the binding does not observe LiveData, so later value changes
        // would never show.
        binding.setLifecycleOwner(activity)
        // Applies the initial variables before anything reads the views.
        binding.executePendingBindings()
        return binding
    }

    /** The texts on screen once the bindings pending after [change] have run. */
    private fun ViewDataBinding.shownAfter(change: () -> Unit): List<String> {
        // The change runs first; shown then executes the bindings it left pending.
        change()
        return shown(this)
    }

    private fun shown(binding: ViewDataBinding): List<String> {
        binding.executePendingBindings()
        return texts(binding.root)
    }

    /**
     * Inside this class this member hides the top-level texts helper of the same name; hidden
     * views contribute nothing and visible TextViews contribute their text.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Only name and sort vary between calls: sort 0 makes the operation dialog offer 取消置顶 and sort
     * -1 offers 置顶, as checked below.
     */
    private fun taskInfo(name: String, sort: Int) = TaskInfo(1L, name, "", "", "#FF6F61", sort, 1, true, 0L, 5, 5)

    @Test
    fun everyMappedLayoutInflatesToItsBindingAndShowsWhatItIsBound() {
        inflate<AboutBinding>(R.layout.activity_about, AboutBindingImpl::class.java) { viewModel = AboutViewModel() }.apply {
            assertTrue("每日" in shownAfter { viewModel.name.value = "每日" })
        }
        inflate<DonateBinding>(R.layout.activity_donate, DonateBindingImpl::class.java) { viewModel = DonateViewModel() }.apply {
            assertTrue("谢谢" in shownAfter { viewModel.thanksText.value = "谢谢" })
            // The ￥12.0 price shows without any change, from what the view model sets up by
            // itself.
            assertTrue("￥12.0" in shown(this))
        }
        inflate<StyleListBinding>(R.layout.activity_punch_image_pick, StyleListBindingImpl::class.java).apply {
            // This layout binds no text, so only the list's id is checked.
            assertEquals(R.id.rv_style_list, styleList.id)
        }
        inflate<PunchResultBinding>(R.layout.activity_punch_result, PunchResultBindingImpl::class.java) { viewModel = PunchResultViewModel() }.apply {
            assertTrue("跑步" in shownAfter { viewModel.taskName.value = "跑步" })
        }
        // This layout maps to TaskEditBinding, not an Impl class, and is typed as
        // TaskEditBaseBinding.
        inflate<TaskEditBaseBinding>(R.layout.activity_task_edit, TaskEditBinding::class.java) { viewModel = TaskEditViewModel() }.apply {
            // the view model reaches the included content
            assertTrue("读书" in shownAfter { viewModel.title.value = "读书" })
        }
        // Kept outside the binding so the lambda below can change its LiveData directly.
        val editModel = TaskEditViewModel()
        inflate<ContentTaskEditBinding>(R.layout.content_task_edit, ContentTaskEditBindingImpl::class.java) { setViewModel(editModel) }.apply {
            // the description shows once the form is expanded
            assertTrue("每天一章" in shownAfter { editModel.remark.value = "每天一章"; editModel.remindEnabled.value = true })
        }
        inflate<ContentTaskViewCardListBinding>(R.layout.content_task_view_card_list, ContentTaskViewCardListBindingImpl::class.java) { setViewModel(TaskDetailViewModel()) }.apply {
            // setItem fills the card from a TaskDayInfo whose name is 跑步.
            assertTrue("跑步" in shownAfter { setItem(TaskDayInfo(1L, 0L, "跑步", 3, "", 0L, 1)) })
        }
        inflate<CommonDialogBindingBase>(R.layout.dlg_common_dialog, CommonDialogBinding::class.java) { viewModel = CommonDialogViewModel() }.apply {
            assertTrue("提示" in shownAfter { viewModel.title.value = "提示" })
            shownAfter { viewModel.message.value = "确定删除吗" }
            // Title and message go to separate views; the second shownAfter is only there to run
            // the pending bindings.
            assertEquals(listOf("提示", "确定删除吗"), listOf(titleView.text.toString(), contentView.text.toString()))
        }
        val paid = mutableListOf<Int>()
        inflate<OnlinePayBinding>(R.layout.dlg_online_pay_bottom, OnlinePayBindingImpl::class.java) {
            // The view model comes from CallbackViewModelFactory scoped to the activity, and
            // setCallback records each payType clicked.
            viewModel = ViewModelProviders.of(activity, CallbackViewModelFactory()).get(OnlinePayViewModel::class.java)
            viewModel.setCallback(object : OnlinePayViewModel.OnlinePayCallback {
                override fun onPayClicked(payType: Int, money: Double) { paid += payType }
            })
        }.apply {
            // Clicking the first child of the pay_alipay row must call onPayClicked once with pay
            // type 2.
            root.findViewById<View>(R.id.pay_alipay).let { (it as ViewGroup).getChildAt(0).performClick() }
            assertEquals(listOf(2), paid)
        }
        inflate<OnlinePayingTipBinding>(R.layout.dlg_online_paying_tip, OnlinePayingTipBindingImpl::class.java) { viewModel = OnlinePayingTipViewModel() }.apply {
            // payName is mapped from payType, and shown only while the binding observes it
            assertTrue("跳转至支付宝" in shownAfter { viewModel.payType.value = 2 })
        }
        val punched = mutableListOf<String>()
        inflate<PunchNowBinding>(R.layout.dlg_punch_now, PunchNowBindingImpl::class.java) {
            viewModel = ViewModelProviders.of(activity, CallbackViewModelFactory()).get(PunchNowViewModel::class.java)
            viewModel.setCallback(object : PunchNowViewModel.PunchCallback {
                override fun onTick(time: Long) {}
                override fun onLater() { punched += "later" }
                override fun onError() {}
            })
        }.apply {
            val views = ArrayList<View>()
            // The later button is found through its string resource; single() demands exactly one
            // view with that text, and its click reaches onLater.
            root.findViewsWithText(views, activity.getString(R.string.punch_now_later), View.FIND_VIEWS_WITH_TEXT)
            views.single().performClick()
            assertEquals(listOf("later"), punched)
        }
        inflate<TaskFinishedBinding>(R.layout.dlg_task_finished, TaskFinishedBindingImpl::class.java) { viewModel = TaskFinishedViewModel() }.apply {
            var task: TaskModel? = null
            // The task is created through the repository and awaited, so the view model has a real
            // id to load.
            TaskRepository.createTaskAsync(TaskBuilder().name("冥想").build()).subscribe { task = it }
            assertTrue(AppHost.waitFor { task != null })
            viewModel.taskId.value = task!!.taskId
            // The name shows only after the view model's own asynchronous load, hence the second
            // wait.
            assertTrue(AppHost.waitFor { "冥想" in shown(this) })
        }
        inflate<TaskListOperationBinding>(R.layout.dlg_task_list_operation, TaskListOperationBindingImpl::class.java) { model = taskInfo("跑步", 0) }.apply {
            assertTrue("取消置顶" in shown(this))
            // Replacing the model variable with sort -1 switches the dialog's entry to 置顶.
            assertTrue("置顶" in shownAfter { model = taskInfo("跑步", -1) })
        }
        inflate<FragmentDataBinding>(R.layout.fragment_data, FragmentDataBinding::class.java) { viewModel = DataTabViewModel() }.apply {
            assertTrue("8 点" in shownAfter { viewModel.timeCountLabel.value = "8 点" })
        }
        inflate<DiaryListFragmentBinding>(R.layout.fragment_diary_list, FragmentDiaryListBinding::class.java) { viewModel = DiaryListViewModel() }.apply {
            // Setting emptyState to true shows the diary_list_empty text.
            assertTrue(activity.getString(R.string.diary_list_empty) in shownAfter { viewModel.emptyState.value = true })
        }
        inflate<FragmentHomeBinding>(R.layout.fragment_home, FragmentHomeBinding::class.java) { viewModel = TaskListViewModel() }.apply {
            assertTrue(activity.getString(R.string.home_empty) in shownAfter { viewModel.tasks.value = emptyList() })
            // Once one task is in the list the home_empty text is no longer visible.
            assertTrue(activity.getString(R.string.home_empty) !in shownAfter { viewModel.tasks.value = listOf(taskInfo("跑步", -1)) })
        }
        inflate<MineBinding>(R.layout.fragment_mine, FragmentMineBinding::class.java) { viewModel = MineInfoViewModel() }.apply {
            // With nothing set, the login prompt shows.
            assertTrue(activity.getString(R.string.mine_tap_login) in shown(this))
            // logged in: the stats include shows instead of the login one
            val texts = shownAfter { viewModel.nickname.value = "小明"; viewModel.showLogin.value = false }
            assertTrue("小明" in texts && activity.getString(R.string.mine_tap_login) !in texts)
        }
        val mineModel = MineInfoViewModel()
        inflate<MineStatsBinding>(R.layout.fragment_mine_info, MineStatsBindingImpl::class.java) { setViewModel(mineModel) }.apply {
            // totalDays 5 is shown as 打卡 5 天.
            assertTrue("打卡 5 天" in shownAfter { mineModel.totalDays.value = 5 })
        }
        inflate<MineInfoBinding>(R.layout.fragment_mine_tap_login, MineInfoBindingImpl::class.java) { setViewModel(MineInfoViewModel()) }.apply {
            assertTrue(activity.getString(R.string.mine_tap_login) in shown(this))
        }
        inflate<TaskDetailBinding>(R.layout.fragment_task_view, TaskDetailBindingImpl::class.java) { viewModel = TaskDetailViewModel() }.apply {
            // The records text set on the view model shows unchanged.
            assertTrue("已打卡 3 天" in shownAfter { viewModel.records.value = "已打卡 3 天" })
        }
        inflate<TaskListBinding>(R.layout.include_home_task_list_count_not_synced, TaskListBindingImpl::class.java) { setViewModel(TaskListViewModel().apply { tasks.value = emptyList() }) }.apply {
            // nothing waits to be synced: the row is hidden
            assertEquals(View.GONE, root.visibility)
        }
        inflate<DiaryBinding>(R.layout.item_diary_list_item, DiaryItemBinding::class.java).apply {
            // The diary text of the DiaryInfo is shown.
            assertTrue("今天读了一章" in shownAfter { diary = DiaryInfo(1L, 0L, "今天读了一章", 0L) })
        }
        inflate<ItemDlgTaskListOperationBinding>(R.layout.item_dlg_task_list_operation, ItemDlgTaskListOperationBindingImpl::class.java).apply {
            // Title and type text are the only visible texts, in that order.
            assertTrue(listOf("删除", "危险") == shownAfter { title = "删除"; typeText = "危险" })
        }
        inflate<SelectableBaseBinding>(R.layout.item_donate_money, SelectableItemBinding::class.java).apply {
            // setPrice(6.0) is shown as ￥6.0, the same format as the donate screen's price.
            assertTrue("￥6.0" in shownAfter { setPrice(6.0) })
        }
        inflate<SelectBaseBinding>(R.layout.item_rv_color_list, AvatarItemBinding::class.java) { title = "#FF0000" }.apply {
            val swatch = (root as ViewGroup).getChildAt(0) as CircleImageView
            // The hex title becomes the swatch's ColorDrawable; #FF0000 with full alpha is
            // 0xFFFF0000.
            assertEquals(0xFFFF0000.toInt(), (swatch.drawable as ColorDrawable).color)
        }
        inflate<ImageOnlyBaseBinding>(R.layout.item_rv_punch_style_list, CardImageBinding::class.java).apply {
            // The preview image keeps the iv_image_preview id.
            assertEquals(R.id.iv_image_preview, imageView.id)
        }
        inflate<IconBaseBinding>(R.layout.item_rv_quick_task, IconItemBinding::class.java).apply {
            // A QuickTaskItem named 喝水 shows that name.
            assertTrue("喝水" in shownAfter { icon = QuickTaskItem("喝水") })
        }
        inflate<PunchItemBinding>(R.layout.item_rv_task_list_home, PunchItemBindingImpl::class.java) { model = taskInfo("跑步", -1) }.apply {
            // The bound model's name shows on the home card without any change.
            assertTrue("跑步" in shown(this))
        }
        inflate<DualTextBinding>(R.layout.ui_date_view, DualTextBindingImpl::class.java).apply {
            assertTrue("一月" in shownAfter { title = "一月" })
            // as DateView sets them: the month is the title, the day the subtitle, each in its own view
            shownAfter { subtitle = "16" }
            assertEquals(listOf("一月", "16"), listOf(titleView.text.toString(), subtitleView.text.toString()))
        }
        inflate<FinishedTaskListBinding>(R.layout.activity_finished_task_list, FinishedTaskListBinding::class.java).apply {
            // Setting empty shows the finished_task_list_empty text.
            assertTrue(activity.getString(R.string.finished_task_list_empty) in shownAfter { empty = true })
        }
        inflate<TaskItemBinding>(R.layout.item_finished_task_list, TaskItemBinding::class.java).apply {
            val texts = shownAfter { item = FinishedTask(1L, "跑步", 21, "", "#FF6F61") }
            // A finished task with 21 days shows its name and 打卡 21 天.
            assertTrue("跑步" in texts && "打卡 21 天" in texts)
        }
        inflate<WidgetTaskItemBinding>(top.jalrenia.widget.R.layout.layout_task_list_section, WidgetTaskItemBinding::class.java).apply {
            // The widget's row layout shows the bound item's title.
            assertTrue("跑步" in shownAfter { item = TaskItemModel().apply { title = "跑步" } })
        }
        inflate<TaskSelectionBinding>(top.jalrenia.widget.R.layout.layout_task_selection_list, TaskSelectionBinding::class.java).apply {
            // The widget's selection list shows widget_task_empty when empty is set.
            assertTrue(activity.getString(R.string.widget_task_empty) in shownAfter { empty = true })
        }
    }
}
