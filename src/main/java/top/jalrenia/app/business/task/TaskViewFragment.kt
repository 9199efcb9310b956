/*
 * Shows one task's punch calendar and reacts to what the user does on it. onViewCreated takes a
 * TaskDetailViewModel scoped to the host activity and links the calendar's selection to it. It
 * loads the task's day records and watches the task so the theme colour follows its changes.
 * Records flow two ways: setSchemes marks punched days on the calendar, and a day-keyed map goes
 * to recordMap. A make-up punch opens PunchNowDialog, then PunchResultActivity under request
 * 10013, and records reload on return. Every subscription goes into loads, which is cleared when
 * the view is destroyed.
 */
package top.jalrenia.app.business.task

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBindingFragment
import top.jalrenia.app.business.binding.TaskDetailBinding
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.model.TaskDayInfo
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.punch.PunchNowDialog
import top.jalrenia.app.business.punch.PunchResultActivity
import top.jalrenia.app.business.ui.dialog.CommonDialog
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.DateUtils
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory
import java.text.SimpleDateFormat
import java.util.Date

class TaskViewFragment : BaseBindingFragment<TaskDetailBinding>(), TaskDetailViewModel.TaskViewCallback {

    private lateinit var viewModel: TaskDetailViewModel

    // The loads of the current view, dropped with it so no result reaches a destroyed view.
    private val loads = CompositeSubscription()

    override fun layoutId() = R.layout.fragment_task_view

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Scoped to the activity, so other users of this provider in the same activity get the
        // same instance; activity!! throws if the fragment is detached, and viewModel must be set
        // before loadTaskDayInfo reads taskId.
        viewModel = ViewModelProviders.of(activity!!, CallbackViewModelFactory()).get(TaskDetailViewModel::class.java)
        // Routes the view model's calls to showMakeupRules, onMakeUp and onBackToToday here.
        viewModel.setCallback(this)

        mBinding.viewModel = viewModel
        mBinding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // Each selection, whether clicked or not, is pushed to selectedDate, and onMakeUp
                // reads it later.
                viewModel.selectedDate.setValue(calendar)
            }

            override fun onCalendarOutOfRange(calendar: Calendar?) { }
        })

        loadTaskDayInfo()

        viewModel.records.setValue(mBinding.calendarView.curDay.toString())
        viewModel.selectedDate.setValue(mBinding.calendarView.selectedCalendar)
        // A missing taskId falls back to 0L. The theme string must be accepted by
        // Color.parseColor, which throws IllegalArgumentException for an unknown colour.
        TaskRepository.observeTask(viewModel.taskId.value ?: 0L).subscribe(RxUtils.subscriber {
            it: TaskModel ->
            this.viewModel.headerColor.setValue(it.theme)
            this.mBinding.calendarView.setThemeColor(Color.parseColor(it.theme), AppUtils.getColor(R.color.widgetBaseWhite))
            com.jaeger.library.StatusBarUtil.setColor(activity, Color.parseColor(it.theme), 0)
        }).let(loads::add)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear unsubscribes every held load but keeps loads usable, so a recreated view can add
        // new ones; unsubscribe would make later adds unsubscribe at once.
        loads.clear()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10013: returning from PunchResultActivity
        if (requestCode == 10013) {
            loadTaskDayInfo()
        }
    }

    /**
     * doOnNext hands each record list to setSchemes, which starts its own stream, before the list
     * is mapped on a new thread. The result returns to the main thread, and selectedDate is set
     * again so anything bound to it sees the new recordMap.
     */
    private fun loadTaskDayInfo() {
        PunchRepository.loadTaskRecords(viewModel.taskId.value ?: 0L)
                .doOnNext {
                    it -> setSchemes(it)
                }
                .observeOn(rx.schedulers.Schedulers.newThread())
                .map(TaskDayMapper)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(RxUtils.subscriber {
                    it: HashMap<Long, TaskDayInfo> ->
                    this.viewModel.recordMap.setValue(it)
                    this.viewModel.selectedDate.setValue(this.mBinding.calendarView.selectedCalendar)
                }).let(loads::add)
    }

    private class DismissRuleListener : CommonDialog.OnDialogClickListener {
        override fun onClick(dialog: CommonDialog) {
            dialog.dismiss()
        }
    }

    private object TaskDayMapper : Func1<List<TaskDayInfo>, HashMap<Long, TaskDayInfo>> {
        override fun call(t: List<TaskDayInfo>): HashMap<Long, TaskDayInfo> {
            return mapByDay(t)
        }

        /**
         * Keys are the raw time values, so only equal timestamps merge, and the later one wins:
         * two infos with time 1000 leave just the second.
         */
        fun mapByDay(list: List<TaskDayInfo>) : HashMap<Long, TaskDayInfo> {
            val map: HashMap<Long, TaskDayInfo> = HashMap()
            list.forEach { map.put(it.time, it) }
            return map
        }
    }

    /**
     * One Date and three formats are built per call and shared by every item this stream maps.
     */
    private fun setSchemes(list: List<TaskDayInfo>) {
        val yf = DateUtils.createFormat("yyyy")
        val mf = DateUtils.createFormat("MM")
        val df = DateUtils.createFormat("dd")
        val date = Date()
        // Each info becomes a Calendar on a new thread. toList gathers them into one list, which
        // is keyed by string and handed to the calendar view on the main thread.
        rx.Observable.from(list).observeOn(rx.schedulers.Schedulers.newThread())
                .map(CalendarDayMapper(date, yf, mf, df))
                .toList()
                .map(CalendarSchemeMapper)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(RxUtils.subscriber {
                    it: HashMap<String, Calendar> -> mBinding.calendarView.setSchemeDate(it)
                }).let(loads::add)

    }

    private object CalendarSchemeMapper : Func1<List<Calendar>, HashMap<String, Calendar>> {
        override fun call(t: List<Calendar>): HashMap<String, Calendar> {
            return toSchemeMap(t)
        }

        /**
         * Keys are each Calendar's toString, so two records that land on the same calendar day
         * leave one mark, the later one.
         */
        fun toSchemeMap(list: List<Calendar>): HashMap<String, Calendar> {
            val map = HashMap<String, Calendar>()
            list.forEach {
                map.put(it.toString(), it)
            }
            return map
        }
    }

    /**
     * date is changed by every call, so one mapper's result depends on the info passed just then,
     * not on earlier calls.
     */
    private class CalendarDayMapper(var date: Date, var yf: SimpleDateFormat, var mf: SimpleDateFormat, var df: SimpleDateFormat) : Func1<TaskDayInfo, Calendar> {

        override fun call(t: TaskDayInfo): Calendar {
            return toCalendarDay(t)
        }

        fun toCalendarDay(info: TaskDayInfo): Calendar {
            date.setTime(info.time)
            val calendarDay = Calendar()
            // The day start is split in GMT+8, the zone of the app's days; output is parsed to a
            // number, so for example "07" becomes 7.
            calendarDay.setYear(yf.format(date).toInt())
            calendarDay.setMonth(mf.format(date).toInt())
            calendarDay.setDay(df.format(date).toInt())
            calendarDay.setSchemeColor(ContextCompat.getColor(AppUtils.getApplication(), R.color.accent))
            calendarDay.setScheme("已打卡")
            return calendarDay
        }
    }

    private val punchListener = object : PunchNowDialog.OnInteractionListener {
        // Sets RESULT_OK on the host activity, then opens the result screen with both ids. Request
        // 10013 is the code onActivityResult checks before reloading records.
        override fun onPunchCompleted(taskId: Long, recordId: Long) {
            activity?.setResult(Activity.RESULT_OK)

            var intent = Intent(activity, PunchResultActivity::class.java)
            intent.putExtra("INTENT_TASK_ID", taskId)
            intent.putExtra("INTENT_RECORD_ID", recordId)

            startActivityForResult(intent, 10013)
        }
    }

    /**
     * The positive button only dismisses the dialog.
     */
    override fun showMakeupRules(content: String) {
        CommonDialog.Builder().useAlertDefaults()
                .setTitle("补签规则")
                .setContent(content)
                .setPositiveListener(DismissRuleListener())
                .build()
                .showDialog(fragmentManager)
    }

    override fun onMakeUp() {
        val selected = viewModel.selectedDate.value
        // With nothing selected, day is 0L and still goes to the dialog.
        var day = selected?.timeInMillis ?: 0L
        val makeUpDialog = PunchNowDialog.newInstance(viewModel.taskId.value ?: 0L, 2, day)
        makeUpDialog.setOnInteractionListener(punchListener)
        // punchListener must be set before show so a completed punch reaches onPunchCompleted.
        makeUpDialog.show(fragmentManager, "punch_now_dialog")
    }

    override fun onBackToToday() {
        mBinding.calendarView.scrollToCurrent(true)
    }

}
