/*
 * Describes a task for lists and detail screens and is Serializable, so it can be passed whole;
 * punchDayLabel turns latestPunchTime into a relative-day label.
 */
package top.jalrenia.app.business.model

import top.jalrenia.app.platform.utils.DateUtils
import java.io.Serializable

/**
 * 简述:任务信息模型
 */
data class TaskInfo(
        val taskId: Long             // 任务id
    , val name: String             // 任务名称
    , val desc: String             // 任务描述
    , val images: String           // 封面url
    , val theme: String            // 主题
    , val sort: Int            // 排序
    , val punchInterval: Int   // 打卡间隔
    , val punchableToday: Boolean        // 今日是否可打卡
    , val latestPunchTime: Long    // 上一次打卡时间
    , val totalDays: Int               // 共坚持 * 天
    , val continuousDays: Int                  // 连续坚持 * 天
) : Serializable {

    val punchDayLabel: String
        get() {
            val startOfDay = DateUtils.getStartOfDay(latestPunchTime)
            // Both values are day starts, so integer division by 86,400,000 ms gives whole days: a
            // punch two days back gives 172,800,000 / 86,400,000 = 2.
            val diffDay = (DateUtils.getTodayStart() - startOfDay) / (24 * 60 * 60 * 1000)
            // Checked top to bottom on a whole number: 0 or negative is 今日, 1 is 昨日, 2 is 前日, 3 to
            // 6 is 本周, 7 to 29 is 本月, 30 to 59 is 上月, and 60 or more is 很久前.
            when {
                diffDay <= 0 -> return "今日"
                Math.abs(diffDay - 1) <= 0.01 -> return "昨日"
                Math.abs(diffDay - 2) <= 0.01 -> return "前日"
                diffDay < 7 -> return "本周"
                diffDay < 30 -> return "本月"
                diffDay < 60 -> return "上月"
                else -> return "很久前"
            }
        }


    companion object {

        /**
         * 序列化id
         */
        val serialVersionUID = -684972944707535710L
    }
}
