/*
 * Paints a background shape with a drop shadow behind a RelativeLayout's children. Attributes are
 * read once in the constructor into color, radius, offset, shape and corner fields, which
 * applyShadow turns into shadowPaint; each setter updates a field, rebuilds the paint and requests
 * a redraw. onDraw draws a rounded rectangle or circle inside the padding, so padding leaves space
 * for the shadow to show.
 */
package top.jalrenia.app.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import top.jalrenia.app.platform.R;

/**
 * ShadowLayout
 */

public class ShadowLayout extends RelativeLayout {

    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();

    private int shadowColor = 0;
    private float shadowRadius = 0;
    private float shadowDx = 0;
    private float shadowDy = 0;
    private int backgroundColor = 0;
    /**
     * 0x0001 selects a rounded rectangle and 0x0010 a circle; any other value makes onDraw draw no
     * shape.
     */
    private int shadowShape = 0x0001;
    private float cornerRadius = 0;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so attributes are read once per view.
        readAttributes(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (shadowShape == 0x0001) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
        } else if (shadowShape == 0x0010) {
            // The circle's radius is half the shorter side; a 120x80 inner area gives a radius of
            // 40 at its center.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        applyShadow();
        postInvalidate();
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        applyShadow();
        postInvalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        applyShadow();
        postInvalidate();
    }

    private void readAttributes(AttributeSet attrs) {
        // Hardware drawing on older platform levels does not render shadow layers on shapes, so
        // the view uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup skips onDraw by default; this turns it on.
        setWillNotDraw(false);
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        if (t != null) {
            shadowColor = t.getColor(R.styleable.ShadowLayout_shadowColor, getContext().getResources().getColor(android.R.color.black));
            backgroundColor = t.getColor(R.styleable.ShadowLayout_bgColor, getContext().getResources().getColor(android.R.color.transparent));
            shadowRadius = t.getDimension(R.styleable.ShadowLayout_shadowRadius, 0);
            shadowDx = t.getDimension(R.styleable.ShadowLayout_shadowDx, 0);
            shadowDy = t.getDimension(R.styleable.ShadowLayout_shadowDy, 0);
            shadowShape = t.getInt(R.styleable.ShadowLayout_shadowShape, 0x0001);
            cornerRadius = t.getDimension(R.styleable.ShadowLayout_cornerRadius, 0);
            t.recycle();
        }
        applyShadow();
    }

    private void applyShadow() {
        // Reset clears the old color and shadow layer so each call reflects only the current
        // fields; anti-aliasing is set again because reset drops the constructor's flag.
        shadowPaint.reset();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(backgroundColor);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }
}
