/*
 * Draws a text button whose background is a pill or half-pill shape: bits of strokeStyle choose
 * outline and/or fill, and bits of radiusStyle choose which ends are rounded into semicircles.
 * Each constructor runs init once, reading XML attributes before colors and text style are
 * applied. Each onDraw recomputes paint colors from the enabled state, paints the rounded ends
 * through drawLeftCorners and drawRightCorners, then the straight middle, and finally lets the
 * text view draw its label on top. Touch dispatch dims the view while it is pressed.
 */
package top.jalrenia.app.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import top.jalrenia.app.platform.R;

/**
 * RadiusButton
 */

public class RadiusButton extends AppCompatTextView {

    /**
     * Scratch rectangle shared by onDraw and both corner methods; each sets all four edges before
     * drawing, so no value carries over between them.
     */
    private final RectF bounds = new RectF();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bit 0b001 draws an outline and colors the text with themeColor; bit 0b010 fills the shape.
     * The default 0b0010 fills only.
     */
    private int strokeStyle = 0b0010;
    /**
     * Bit 0b001 rounds the left end and bit 0b010 the right; the default 0b0011 rounds both.
     */
    private int radiusStyle = 0b0011;
    private int themeColor = Color.RED;
    private int disableColor = Color.RED;
    /**
     * Outline inset in pixels, 0 until init converts 1dp.
     */
    private int strokeWidth = 0;

    public RadiusButton(Context context) {
        super(context);
        init(null);
    }

    public RadiusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RadiusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        readAttributes(attrs);
        updateColors(isEnabled());
        applyTextStyle();
        setFocusable(true);
        setClickable(true);
        strokeWidth = dpToPx(1);
        setHeight(dpToPx(50));
    }

    private void readAttributes(AttributeSet attrs) {
        // With no attributes the field defaults stay, including Color.RED for both colors, because
        // the resource colors are only read here.
        if (null == attrs) return;
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.RadiusButton);

        strokeStyle = t.getInteger(R.styleable.RadiusButton_stroke_style, 0b0010);
        radiusStyle = t.getInteger(R.styleable.RadiusButton_radius_style, 0b0011);
        themeColor = t.getColor(R.styleable.RadiusButton_theme_color, getResources().getColor(R.color.dark));
        disableColor = t.getColor(R.styleable.RadiusButton_disable_color, getResources().getColor(R.color.widgetDisableTextColor));

        t.recycle();
    }

    private void applyTextStyle() {
        // An outlined button shows theme-colored text; every other style uses the white resource
        // color.
        if ((strokeStyle & 0b001) != 0) {
            setTextColor(themeColor);
        } else {
            setTextColor(getResources().getColor(R.color.widgetBaseWhite));
        }
        setTextSize(16);
        setGravity(Gravity.CENTER);
    }

    /**
     * Each paint takes themeColor when enabled and disableColor otherwise; onDraw calls this every
     * time, so the enabled state at draw time decides the color.
     */
    private void updateColors(boolean enabled) {
        fillPaint.setColor(enabled ? themeColor : disableColor);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(enabled ? themeColor : disableColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(1));
        borderPaint.setColor(enabled ? themeColor : disableColor);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeWidth(dpToPx(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateColors(isEnabled());
        // h is half the height, the radius of each semicircular end; a 200x50 px view gives h =
        // 25, so the rounded ends span x 0–50 and 150–200.
        int h = getMeasuredHeight() / 2;
        if ((radiusStyle & 0b001) != 0) {
            drawLeftCorners(canvas, h);
        }
        if ((radiusStyle & 0b010) != 0) {
            drawRightCorners(canvas, h);
        }
        if ((strokeStyle & 0b001) != 0) {
            // Straight outline segments start at a semicircle's center where that end is rounded
            // (x 25 to 175 in the example) and are inset by strokeWidth where the end is square.
            int start = (radiusStyle & 0b001) != 0 ? h : strokeWidth;
            int end = (radiusStyle & 0b010) != 0 ? getMeasuredWidth() - h : getMeasuredWidth() - strokeWidth;
            canvas.drawLine(start, strokeWidth, end, strokeWidth, borderPaint);
            canvas.drawLine(start, getMeasuredHeight() - strokeWidth, end, getMeasuredHeight() - strokeWidth, borderPaint);
            // A square end needs its own vertical edge, since no arc closes it.
            if ((radiusStyle & 0b001) == 0) {
                canvas.drawLine(strokeWidth, strokeWidth, strokeWidth, getMeasuredHeight() - strokeWidth, borderPaint);
            }
            if ((radiusStyle & 0b010) == 0) {
                canvas.drawLine(getMeasuredWidth() - strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth, borderPaint);
            }
        }
        if ((strokeStyle & 0b010) != 0) {
            // The fill rectangle covers the middle between the semicircle centers and reaches the
            // view edge at a square end; in the 200x50 example with both ends rounded it spans x
            // 25 to 175.
            bounds.left = (radiusStyle & 0b001) != 0 ? h : 0;
            bounds.top = 0;
            bounds.right = (radiusStyle & 0b010) != 0 ? getMeasuredWidth() - h : getMeasuredWidth();
            bounds.bottom = getMeasuredHeight();
            canvas.drawRect(bounds, fillPaint);
        }
        // Drawn last so the label sits above the background.
        super.onDraw(canvas);
    }

    private void drawLeftCorners(Canvas canvas, int h) {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = h * 2;
        bounds.bottom = getMeasuredHeight();
        if ((strokeStyle & 0b010) != 0) {
            // A 180° sweep from 90° covers the left side; without the center its chord is the
            // vertical diameter, so the fill paints the left half-disc.
            canvas.drawArc(bounds, 90, 180, false, fillPaint);
        }
        if ((strokeStyle & 0b001) != 0) {
            // Insetting left, top and bottom by strokeWidth keeps the outline stroke inside the
            // view's edges.
            bounds.left += strokeWidth;
            bounds.top += strokeWidth;
            bounds.bottom -= strokeWidth;
            canvas.drawArc(bounds, 90, 180, false, strokePaint);
        }
    }

    private void drawRightCorners(Canvas canvas, int h) {
        bounds.left = getMeasuredWidth() - h * 2;
        bounds.top = 0;
        bounds.right = getMeasuredWidth();
        bounds.bottom = getMeasuredHeight();
        if ((strokeStyle & 0b010) != 0) {
            // Starting at -90° sweeps through the right side, mirroring the left half-disc.
            canvas.drawArc(bounds, -90, 180, false, fillPaint);
        }
        if ((strokeStyle & 0b001) != 0) {
            bounds.right -= strokeWidth;
            bounds.top += strokeWidth;
            bounds.bottom -= strokeWidth;
            canvas.drawArc(bounds, -90, 180, false, strokePaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An enabled view dims to 60% alpha on down and move; up, cancel and other actions restore
        // full alpha, as does any event while disabled.
        if (isEnabled() && (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == event.getAction())) {
            setAlpha(0.6f);
        } else {
            setAlpha(1f);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Invalidating makes onDraw rerun updateColors with the new state.
        invalidate();
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 1dp at density 2.625 gives
        // 3.125, so 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
