/*
 * Draws the days of the current month as a 7-column grid, with a filled dot behind each day
 * submitted through submitList. submitList keeps only day numbers in the shared set and
 * invalidates. onDraw recomputes the grid from today's month on every pass.
 */
package top.jalrenia.app.business.ui.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import top.jalrenia.app.business.R
import java.util.Calendar

/**
 * The current month as a grid of days, one row per week starting on Sunday. Days found in the
 * submitted list are drawn as filled dots.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val markedDays = mutableSetOf<Int>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun submitList(days: List<Calendar>) {
        val month = Calendar.getInstance()
        markedDays.clear()
        // Only dates in the current year and month survive, each reduced to its day number, so two
        // dates on the same day give one dot.
        days.filter { it.get(Calendar.YEAR) == month.get(Calendar.YEAR) && it.get(Calendar.MONTH) == month.get(Calendar.MONTH) }
                .mapTo(markedDays) { it.get(Calendar.DAY_OF_MONTH) }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Six rows of square cells hold any month.
        setMeasuredDimension(width, width / 7 * 6)
    }

    override fun onDraw(canvas: Canvas) {
        val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        // SUNDAY is 1, so the offset is 0 for a month starting on Sunday and 6 for one starting on
        // Saturday.
        val offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val cell = width / 7f
        paint.textSize = cell / 3
        paint.textAlign = Paint.Align.CENTER
        for (day in 1..month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // The column is (day - 1 + offset) mod 7 and the row is the quotient. With offset 6,
            // day 31 lands at index 36, which is row 5, column 1, the sixth row.
            val x = ((day - 1 + offset) % 7 + 0.5f) * cell
            val y = ((day - 1 + offset) / 7 + 0.5f) * cell
            val marked = day in markedDays
            if (marked) {
                paint.color = ContextCompat.getColor(context, R.color.accent)
                canvas.drawCircle(x, y, cell * 0.4f, paint)
            }
            paint.color = ContextCompat.getColor(context, if (marked) R.color.widgetBaseWhite else R.color.dark)
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centres the text on y.
            canvas.drawText(day.toString(), x, y - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }
}
