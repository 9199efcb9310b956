/*
 * Lets a task whose longest streak of records is at least 21 days make up a target day. The window
 * stays open for as many days past the following day as that streak.
 */
package top.jalrenia.app.business.punch.makeup

import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.stats.RecordStats
import top.jalrenia.app.platform.utils.DateUtils

class TimeLightMakeupRule : MakeupRule() {

    override fun canMakeup(taskId: Long, targetTime: Long): Boolean {
        // An unknown task id is rejected.
        val task = TaskRepository.findTask(taskId) ?: return false

        val records = task.records

        val longestStreak = RecordStats.longestStreak(records)
        if (longestStreak < 21) {
            return false
        }

        // 次日起再顺延 longestStreak 天
        val deadline = DateUtils.getDayStart(targetTime) + 86400000L + longestStreak * 86400000L

        // With a streak of 21, the window closes 22 days after the target day's start.
        return DateUtils.getNetworkTime() <= deadline
    }

    override fun getDescription(): String {
        return "时光机：启动时光机，可对 21 天前的目标进行补签（连续打卡 21 天，可为时光机赋予能量）"
    }
}
