/*
 * Allows a make-up punch until deadlineHour o'clock on the day after the target day, checked
 * against network time.
 */
package top.jalrenia.app.business.punch.makeup

import top.jalrenia.app.business.config.AbConfigHolder
import top.jalrenia.app.platform.utils.DateUtils

class NormalUserMakeupRule : MakeupRule() {

    private var deadlineHour = 8

    init {
        // The hour stays 8 unless the config service reports a valid config.
        if (AbConfigHolder.service.valid()) {
            deadlineHour = AbConfigHolder.service.config().punchHour
        }
    }

    override fun canMakeup(taskId: Long, targetTime: Long): Boolean {
        // 截止到次日 deadlineHour 点
        val normalDeadline = DateUtils.getDayStart(targetTime) + 86400000L + deadlineHour * 3600000L

        // With deadlineHour 8, a target at any time of a day is accepted until 32 hours after that
        // day's start, which is 08:00 the next day.
        return DateUtils.getNetworkTime() <= normalDeadline
    }

    override fun getDescription(): String {
        return "普通用户可在次日早晨 $deadlineHour 点前，对昨日的目标进行补签"
    }
}
