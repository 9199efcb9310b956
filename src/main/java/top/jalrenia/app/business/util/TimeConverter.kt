package top.jalrenia.app.business.util

/**
 * TimePicker 时/分 与 milliseconds 之间的转换工具
 */
object TimeConverter {

    /** milliseconds → hours */
    fun toHours(millis: Long): Int = (millis / (60 * 60 * 1000)).toInt()

    /** milliseconds → minutes-of-hour (0-59) */
    fun minutesOfHour(millis: Long): Int = ((millis % (60 * 60 * 1000)) / (60 * 1000)).toInt()

    /** hours + minutes → milliseconds */
    fun toMillis(hours: Int, minutes: Int): Long {
        // Example: 1 hour 30 minutes gives (60 + 30) * 60 * 1000 = 5,400,000.
        return (hours * 60 + minutes) * 60 * 1_000L
    }
}
