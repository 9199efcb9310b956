/*
 * A header view that inflates a two-text layout and fills it once, at construction. The title is
 * the current month's name and the subtitle is the day, both taken from an SNTP-based clock.
 * Nothing updates the date after construction.
 */
package top.jalrenia.app.business.ui

import android.content.Context
import android.databinding.DataBindingUtil
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.meituan.android.time.SntpClock
import top.jalrenia.app.business.R
import top.jalrenia.app.business.binding.DualTextBinding
import top.jalrenia.app.platform.utils.DateUtils

class DateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        setupDate()
    }

    private fun setupDate() {
        val binding = DataBindingUtil.inflate<DualTextBinding>(LayoutInflater.from(context), R.layout.ui_date_view, this, true)
        val currentTime = SntpClock.currentTimeMillis()
        // A null month string is read as 1, and any number outside 1 to 12 gives an empty title in
        // monthName.
        val month = Integer.parseInt(DateUtils.getMonth(currentTime) ?: "1")
        binding.title = monthName(month)
        binding.subtitle = DateUtils.getDay(currentTime)
    }

    private fun monthName(month: Int): String {
        return when (month) {
            1 -> "一月"
            2 -> "二月"
            3 -> "三月"
            4 -> "四月"
            5 -> "五月"
            6 -> "六月"
            7 -> "七月"
            8 -> "八月"
            9 -> "九月"
            10 -> "十月"
            11 -> "十一月"
            12 -> "十二月"
            else -> ""
        }
    }
}
