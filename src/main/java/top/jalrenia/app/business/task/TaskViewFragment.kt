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
import rx.b.e
import top.jalrenia.app.business.R
import top.jalrenia.app.business.base.BaseBindingFragment
import top.jalrenia.app.business.binding.TaskDetailBinding
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.model.TaskDayInfo
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.punch.PunchNowDialog
import top.jalrenia.app.business.punch.PunchResultActivity
import top.jalrenia.app.business.ui.dialog.CommonDialog
import top.jalrenia.app.platform.reactive.RxUtils
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TaskViewFragment : BaseBindingFragment<TaskDetailBinding>(), TaskDetailViewModel.TaskViewCallback {

    companion object {
    }

    private lateinit var viewModel: TaskDetailViewModel

    override fun getLayoutResId() = R.layout.fragment_task_view

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The ViewModel is scoped to the host activity, so the activity and its other fragments
        // share it. This throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, CallbackViewModelFactory()).get(TaskDetailViewModel::class.java)
        viewModel.setCallback(this)

        mBinding.viewModel = viewModel
        // Every selection, whether clicked or not, is pushed to selectedDate. Out-of-range picks
        // are ignored.
        mBinding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                viewModel.selectedDate.setValue(calendar)
            }

            override fun onCalendarOutOfRange(calendar: Calendar?) { }
        })

        // This runs asynchronously. When it finishes it sets selectedDate again, so the initial
        // value set below is refreshed once recordMap arrives.
        loadTaskDayInfo()

        viewModel.records.setValue(mBinding.calendarView.curDay.toString())
        viewModel.selectedDate.setValue(mBinding.calendarView.selectedCalendar)
        // A missing taskId falls back to 0L, both here and in every other lookup.
        TaskRepository.observeTask(viewModel.taskId.value ?: 0L).b(RxUtils.wrap {
            it: TaskModel ->
            this.viewModel.headerColor.setValue(it.theme)
            // Color.parseColor throws IllegalArgumentException if the theme string cannot be
            // parsed.
            this.mBinding.calendarView.a(Color.parseColor(it.theme), AppUtils.getColor(R.color.widgetBaseWhite))
            com.jaeger.library.a_2.a(activity, Color.parseColor(it.theme), 0)
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10013: returning from PunchResultActivity
        if (requestCode == 10013) {
            // Records are reloaded whatever the resultCode.
            loadTaskDayInfo()
        }
    }

    private fun loadTaskDayInfo() {
        PunchRepository.loadTaskRecords(viewModel.taskId.value ?: 0L)
                .b {
                    it -> setSchemes(it)
                }
                .a(rx.f.a_2.a())
                .d(TaskDayMapper)
                .a(rx.android.b.a_2.a())
                .b(RxUtils.wrap {
                    it: HashMap<Long, TaskDayInfo> ->
                    this.viewModel.recordMap.setValue(it)
                    // Setting the same calendar again makes observers recompute against the new
                    // recordMap.
                    this.viewModel.selectedDate.setValue(this.mBinding.calendarView.selectedCalendar)
                })
    }

    private class DismissRuleListener : CommonDialog.OnDialogClickListener {
        override fun onClick(dialog: CommonDialog) {
            dialog.dismiss()
        }
    }

    private object TaskDayMapper : e<List<TaskDayInfo>, HashMap<Long, TaskDayInfo>> {
        override fun a(t: List<TaskDayInfo>): HashMap<Long, TaskDayInfo> {
            return mapByDay(t)
        }

        fun mapByDay(list: List<TaskDayInfo>) : HashMap<Long, TaskDayInfo> {
            val map: HashMap<Long, TaskDayInfo> = HashMap()
            // Keys are exact getTime() values. Records with an equal time keep only the last one.
            list.forEach { map.put(it.getTime(), it) }
            return map
        }
    }

    private fun setSchemes(list: List<TaskDayInfo>) {
        val yf = SimpleDateFormat("yyyy", Locale.getDefault())
        val mf = SimpleDateFormat("MM", Locale.getDefault())
        val df = SimpleDateFormat("dd", Locale.getDefault())
        val date = Date()
        rx.b_2.a(list).a(rx.f.a_2.a())
                .d(CalendarDayMapper(date, yf, mf, df))
                .c()
                .d(CalendarSchemeMapper)
                .a(rx.android.b.a_2.a())
                .b(RxUtils.wrap {
                    it: HashMap<String, Calendar> -> mBinding.calendarView.setSchemeDate(it)
                })

    }

    private object CalendarSchemeMapper : e<List<Calendar>, HashMap<String, Calendar>> {
        override fun a(t: List<Calendar>): HashMap<String, Calendar> {
            return toSchemeMap(t)
        }

        fun toSchemeMap(list: List<Calendar>): HashMap<String, Calendar> {
            val map = HashMap<String, Calendar>()
            list.forEach {
                // Keys come from Calendar.toString(). Records on the same day collapse into one
                // entry, and the last one wins.
                map.put(it.toString(), it)
            }
            return map
        }
    }

    private class CalendarDayMapper(var date: Date, var yf: SimpleDateFormat, var mf: SimpleDateFormat, var df: SimpleDateFormat) : e<TaskDayInfo, Calendar> {

        override fun a(t: TaskDayInfo): Calendar {
            return toCalendarDay(t)
        }

        fun toCalendarDay(info: TaskDayInfo): Calendar {
            // One Date and one set of formatters are shared across all items. setSchemes creates
            // fresh ones on every call.
            date.setTime(info.getTime())
            val calendarDay = Calendar()
            // Output from the default locale and time zone is parsed to a number, so for example
            // "07" becomes 7.
            calendarDay.a(yf.format(date).toInt())
            calendarDay.b(mf.format(date).toInt())
            calendarDay.c(df.format(date).toInt())
            calendarDay.d(ContextCompat.getColor(AppUtils.getApplication(), R.color.accent))
            calendarDay.b("已打卡")
            return calendarDay
        }
    }

    private val punchListener = object : PunchNowDialog.OnInteractionListener {
        override fun onPunchCompleted(taskId: Long, recordId: Long) {
            activity?.setResult(Activity.RESULT_OK)

            var intent = Intent(activity, PunchResultActivity::class.java)
            intent.putExtra("INTENT_TASK_ID", taskId)
            intent.putExtra("INTENT_RECORD_ID", recordId)

            // The request code must stay in step with the 10013 check in onActivityResult.
            startActivityForResult(intent, 10013)
        }
    }

    override fun showRecords(content: String) {
        CommonDialog.Builder().useAlertDefaults()
                .setTitle("补签规则")
                .setContent(content)
                .setPositiveListener(DismissRuleListener())
                .build()
                .showDialog(fragmentManager)
    }

    override fun onEdit() {
        val selected = viewModel.selectedDate.value
        // With nothing selected, 0L is passed as the day.
        var day = selected?.m() ?: 0L
        val editFragment = PunchNowDialog.newInstance(viewModel.taskId.value ?: 0L, 2, day)
        editFragment.setOnInteractionListener(punchListener)
        editFragment.show(fragmentManager, "punch_now_dialog")
    }

    override fun onDelete() {
        mBinding.calendarView.a(true)
    }

}
