/*
 * Backs the task detail screen, where the selected calendar day drives the year, lunar title and
 * month-day text, the record looked up in recordMap, and two flags for punching and making up that
 * are checked asynchronously. Click handlers report to the TaskViewCallback that the view
 * registers, and the rules handler first builds the text to show.
 */
package top.jalrenia.app.business.task

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.haibin.calendarview.Calendar

import top.jalrenia.app.business.R
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.model.TaskDayInfo
import top.jalrenia.app.business.util.ColorUtils
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.DateUtils
import top.jalrenia.app.platform.viewmodel.Callback
import top.jalrenia.app.platform.viewmodel.CallbackType
import top.jalrenia.app.platform.viewmodel.CallbackViewModel

@CallbackType(TaskDetailViewModel.TaskViewCallback::class)
class TaskDetailViewModel : CallbackViewModel<TaskDetailViewModel.TaskViewCallback>() {

    /**
     * Read only as a snapshot when selectedDate changes, so it must be set before a date is
     * picked; an unset value counts as 0.
     */
    val taskId: MutableLiveData<Long> = MutableLiveData()
    val selectedDate: MutableLiveData<Calendar> = MutableLiveData()

    val yearText: LiveData<String>
    val titleText: LiveData<String>
    val dateText: LiveData<String>
    val records: MutableLiveData<String> = MutableLiveData()

    /**
     * Keyed by day-start millis; selectedRecord looks it up only when selectedDate changes, so a
     * newer map shows only after the next date change.
     */
    val recordMap: MutableLiveData<Map<Long, TaskDayInfo>> = MutableLiveData()
    val selectedRecord: LiveData<TaskDayInfo?>
    val headerColor: MutableLiveData<String> = MutableLiveData()
    val canPunch: LiveData<Boolean>
    val canMakeUp: LiveData<Boolean>


    init {
        yearText = Transformations.map(selectedDate) { it?.year?.toString() ?: "" }
        titleText = Transformations.map(selectedDate) { it?.lunar ?: "" }
        dateText = Transformations.map(selectedDate) {
            // A date with month 3 and day 5 gives "3月5日"; no date gives an empty string.
            it?.let { """${it.month}月${it.day}日""" } ?: ""
        }

        // records are keyed by the start of their day
        selectedRecord = Transformations.map(selectedDate) {
            it?.let {
                val currentDayStart = DateUtils.getDayStart(it.timeInMillis)
                recordMap.value?.get(currentDayStart)
            }
        }

        // Each new date yields a fresh LiveData that reads false until PunchRepository answers;
        // switchMap detaches the previous one, so a late answer for an older date is never seen.
        canPunch = Transformations.switchMap(selectedDate) {
            val result = MutableLiveData<Boolean>()
            result.value = false
            it?.let {
                PunchRepository.canPunch(taskId.value ?: 0, it.timeInMillis)
                        .subscribe(RxUtils.subscriber {
                            result.value = it
                        })
            }
            result
        }

        // Same pattern as canPunch, with the answer coming from checkSupplement.
        canMakeUp = Transformations.switchMap(selectedDate) {
            val result = MutableLiveData<Boolean>()
            result.value = false
            it?.let {
                PunchRepository.checkSupplement(taskId.value ?: 0, it.timeInMillis)
                        .subscribe(RxUtils.subscriber {
                            result.value = it
                        })
            }
            result
        }


        // default color
        headerColor.value = ColorUtils.toHexColor(AppUtils.getColor(R.color.dark))
    }

    fun onMakeupRulesClick() {
        // Each rule adds one "∙ " line ending in a newline, so two rules give two lines followed
        // by a trailing newline.
        val rules = PunchRepository.supplementCheckChain
        val builder = StringBuilder()

        // An empty rule list still calls showMakeupRules, with empty text.
        rules.forEach { rule ->
            builder.append("∙ " + rule.getDescription()).append("\n")
        }


        val text = builder.toString()
        callback.showMakeupRules(text)
    }

    fun onMakeUpClick() {
        callback.onMakeUp()
    }

    fun onTodayClick() {
        callback.onBackToToday()
    }

    interface TaskViewCallback : Callback {
        fun showMakeupRules(text: String)

        fun onBackToToday()

        fun onMakeUp()
    }

}
