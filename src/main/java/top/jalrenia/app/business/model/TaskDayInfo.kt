/*
 * Holds one punch record of a task and derives display values from it on each read: a formatted
 * punch time, a Chinese label and a hex color, both chosen by the integer type.
 */
package top.jalrenia.app.business.model

import top.jalrenia.app.business.R
import top.jalrenia.app.business.util.ColorUtils
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.DateUtils

/**
 * 简述:打卡数据
 */
data class TaskDayInfo(
    val taskId: Long,
    val time: Long,
    val taskName: String,
    val day: Int,
    val diary: String,
    val punchTime: Long,
    val type: Int
) {
    /**
     * Recomputed on every read; punchTime is passed to DateUtils.format as epoch milliseconds.
     */
    val formatPunchTime: String
        get() = DateUtils.format(punchTime, "yyyy/MM/dd HH:mm")

    val typeLabel: String
        get() {
            when (type) {
                1 -> return "首次打卡"
                2 -> return "补签打卡"
                else -> return "异常打卡"
            }
        }
    /**
     * Only type 1 gets the light color; type 2 and every other value share widgetBrandColor,
     * returned as "#RRGGBB" with alpha dropped.
     */
    val typeColor: String
        get() {
            when (type) {
                1 -> return ColorUtils.toHexColor(AppUtils.getColor(R.color.light))
                2 -> return ColorUtils.toHexColor(AppUtils.getColor(R.color.widgetBrandColor))
                else -> return ColorUtils.toHexColor(AppUtils.getColor(R.color.widgetBrandColor))
            }
        }
}
