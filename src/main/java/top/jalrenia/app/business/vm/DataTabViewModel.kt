/*
 * Turns punch statistics into two display labels. Each update method passes its input to
 * PunchAnalyzer and posts the resulting text, which replaces the loading text set at construction.
 */
package top.jalrenia.app.business.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import top.jalrenia.app.business.logic.PunchAnalyzer
import top.jalrenia.app.business.logic.TaskStatistics

class DataTabViewModel : ViewModel() {

    val timeCountLabel = MutableLiveData<String>()
    val punchInfoLabel = MutableLiveData<String>()

    init {
        timeCountLabel.value = "加载中..."
        punchInfoLabel.value = "加载中..."
    }

    fun updateTimeCount(timeCount: IntArray) {
        val label = PunchAnalyzer.describePeakHour(timeCount)
        // postValue lets callers update from any thread, and observers receive the label later on
        // the main thread.
        timeCountLabel.postValue(label)
    }

    fun updatePunchInfo(punchInfo: List<TaskStatistics.TaskPunchInfo>) {
        val label = PunchAnalyzer.describeBalance(punchInfo)
        punchInfoLabel.postValue(label)
    }

}
