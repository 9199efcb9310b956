/*
 * Holds one diary entry and formats its createdAt timestamp for display: the day of the month, a
 * year-month title with the weekday on a second line, and hour:minute. The Converter companion
 * builds it from a RecordModel.
 */
package top.jalrenia.app.business.task.diary

import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.platform.utils.DateUtils

data class DiaryInfo(
        var id: Long = 0,
        var time: Long = 0,
        var content: String = "",
        var createdAt: Long = 0
) {

    /**
     * 日期 - 日
     */
    fun getDayOfMonth(): String {
        return DateUtils.format(createdAt, "dd")
    }

    /**
     * 日期 - 年月星期
     */
    fun getDateTitle(): String {
        return DateUtils.format(createdAt, "yyyy年MM月") + "\n" + "周${weekdayName(DateUtils.getWeekDay(createdAt))}"
    }

    /**
     * 时间 - 时:分
     */
    fun getHourMinute(): String {
        return DateUtils.format(createdAt, "HH:mm")
    }

    private fun weekdayName(day: Int): String {
        // Values 1 to 7 map to 日 through 六, so 1 is Sunday; any other value gives an empty name,
        // which leaves the title's second line as just 周.
        return when(day){
            1 ->"日"
            2 ->"一"
            3 ->"二"
            4 ->"三"
            5 ->"四"
            6 ->"五"
            7 ->"六"
            else -> ""
        }
    }

    companion object Converter {
        fun fromRecordModel(recordModel: RecordModel) : DiaryInfo {
            return DiaryInfo(
                    recordModel.id,
                    recordModel.time,
                    recordModel.content ?: "",
                    recordModel.createdAt)
        }
    }
}
