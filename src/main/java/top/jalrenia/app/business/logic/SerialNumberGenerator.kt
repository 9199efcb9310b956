/*
 * Builds numeric ids by joining a type digit (2 for tasks, 3 for records), the current SNTP time
 * as yyMMddHHmmss, the last digit of a per-type counter and one random digit, then parsing the
 * result as a Long.
 */
package top.jalrenia.app.business.logic

import com.meituan.android.time.SntpClock
import top.jalrenia.app.platform.utils.DateUtils
import top.jalrenia.app.platform.utils.PreferenceUtils
import java.util.Random
import kotlin.math.abs

object SerialNumberGenerator {
    fun generateTaskId(): Long {
        return generateCode(2)
    }

    fun generateRecordId(): Long {
        return generateCode(3)
    }

    private fun generateCode(type: Int): Long {
        val builder = StringBuilder()
        builder.append(type)
        builder.append(DateUtils.format(SntpClock.currentTimeMillis(), "yyMMddHHmmss"))
        builder.append(nextCycle(type) % 10)
        // The generator is seeded with the current time; abs of the remainder keeps one digit from
        // 0 to 9.
        builder.append(abs(Random(SntpClock.currentTimeMillis()).nextInt() % 10))
        return builder.toString().toLong()
    }

    /**
     * Returns the stored value, starting at 0, and saves the next one under a key per type.
     */
    private fun nextCycle(key: Any): Int {
        val tag = "cycle_$key"
        val cycle = PreferenceUtils.getInstance().getInt(tag, 0)
        PreferenceUtils.getInstance().putInt(tag, (cycle + 1) % Int.MAX_VALUE)
        return cycle
    }
}
