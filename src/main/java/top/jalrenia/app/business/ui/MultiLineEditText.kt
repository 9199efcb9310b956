/*
 * An edit text drawn like ruled paper: each text line gets a horizontal 1dp rule under it. When
 * the text has fewer lines than minLines, extra rules continue below, so the empty area is ruled
 * too. Every constructor calls initPaint, which sets up the paint, removes the background and
 * caches lineSpacing and minLines for onDraw to read on each pass.
 */
package top.jalrenia.app.business.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.utils.DensityUtils

class MultiLineEditText : AppCompatEditText {

    private val linePaint = Paint()
    private val lineBounds = Rect()


    private var lineSpacing: Float = 0f
    private var minLines: Int = 0


    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint()
    }

    private fun initPaint() {
        linePaint.flags = Paint.ANTI_ALIAS_FLAG
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = DensityUtils.dp2px(context, 1f).toFloat()
        linePaint.color = ContextCompat.getColor(context, R.color.widgetDivideLineColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = null
        }

        // Puts the rule a fifth of the text size below each baseline, plus the extra line spacing
        // where the platform exposes it. For example, 40px text with no extra spacing gives an 8px
        // offset.
        lineSpacing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textSize / 5 + lineSpacingExtra
        } else {
            textSize / 5
        }

        // The field shadows the inherited minLines property, so the getter is called explicitly
        minLines = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getMinLines()
        } else {
            5
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // After the loop this holds the last text line's baseline, which the filler rules are
        // measured from. If there are no lines it stays 0.
        var baseLine = 0
        for (i in 0..lineCount - 1) {
            baseLine = getLineBounds(i, lineBounds)
            canvas.drawLine(lineBounds.left.toFloat(), baseLine + lineSpacing, lineBounds.right.toFloat(),
                    baseLine + lineSpacing, linePaint)
        }

        // The filler rules reuse lineBounds, which still holds the last text line's left and right
        // edges from the loop above.
        if (lineCount < minLines) {
            // The lines short of minLines are placed one line height apart below the last text line
            for (i in 1..minLines - lineCount) {
                // For example, with lineCount 2, minLines 5, lineHeight 50 and a last baseline of
                // 100, fillers are drawn at 150, 200 and 250, each before the spacing offset is
                // added.
                val lineY = lineHeight * i + baseLine
                canvas.drawLine(lineBounds.left.toFloat(), lineY + lineSpacing, lineBounds.right.toFloat(),
                        lineY + lineSpacing, linePaint)
            }
        }
    }
}
