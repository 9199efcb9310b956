package top.jalrenia.app.business.logic

import top.jalrenia.app.business.logic.TaskStatistics.TaskPunchInfo
import top.jalrenia.app.business.util.StatisticsUtils

/**
 * Turns raw punch statistics into the short user-facing sentences returned below.
 */
object PunchAnalyzer {

    /**
     * A statistics of the highest frequency punch card time.
     * @param timeCount 24h within the punch card time counts
     * @return A statistics as follows:
     *          "看起来还没有打过卡哦~"
     *          "您更喜欢在 x:00 左右打卡"
     *          "数据异常"
     */
    fun describePeakHour(timeCount: IntArray): String {
        if (timeCount.isEmpty()) {
            return "数据异常"
        }
        var maxIndex = 0
        var maxCount = timeCount[0]
        for (i in timeCount.indices) {
            // Strict comparison keeps the earliest hour when counts tie, and the index is printed
            // as the hour.
            if (timeCount[i] > maxCount) {
                maxCount = timeCount[i]
                maxIndex = i
            }
        }
        // Every count being zero means the user has never punched.
        if (maxCount == 0) {
            return "看起来还没有打过卡哦~"
        }
        return "您更喜欢在 $maxIndex:00 左右打卡"
    }

    /**
     * A statistics of all punches, according to the standard deviation, to judge the completion of
     * the various objectives of balance.
     * @param punchInfo statistics of task information
     * @return A statistics as follows:
     *          "先去制定好目标再回来看吧~"
     *          "各目标完成情况非常均衡，继续保持哦~"
     *          "x的目标稍有落后哦"
     */
    fun describeBalance(punchInfo: List<TaskPunchInfo>): String {
        if (punchInfo.isEmpty()) {
            return "先去制定好目标再回来看吧~"
        }
        var minTask = punchInfo[0]
        for (taskPunchInfo in punchInfo) {
            // Ties keep the task listed first.
            if (taskPunchInfo.days < minTask.days) {
                minTask = taskPunchInfo
            }
        }
        val list = ArrayList<Double>(punchInfo.size)
        for (taskPunchInfo in punchInfo) {
            list.add(taskPunchInfo.days.toDouble())
        }
        val d = StatisticsUtils.standardDeviation(list.toDoubleArray())
        // Up to 2.0 counts as balanced; otherwise the task with the fewest days is named.
        return if (d <= 2.0) {
            "各目标完成情况非常均衡，继续保持哦~"
        } else {
            minTask.name + "的目标稍有落后哦"
        }
    }

}
