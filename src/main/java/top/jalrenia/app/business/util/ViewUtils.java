/*
 * Static helpers that attach behaviour to views: throttled click handling, a pressed-state alpha
 * effect, a plain image resource setter and image loading. The loading helper returns early when
 * the view, its context or the path is missing.
 */
package top.jalrenia.app.business.util;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import top.jalrenia.app.platform.image.ImageLoader;
import top.jalrenia.app.platform.ui.ThrottledClickListener;

public final class ViewUtils {

    public static void setThrottledClickListener(View view, View.OnClickListener listener, int delay) {
        // A delay of 0 falls back to 800, while any other value, including a negative one, is
        // passed straight to ThrottledClickListener.
        if (delay == 0) {
            delay = 800;
        }
        // setOnClickListener replaces any listener the view already had, so the throttled wrapper
        // becomes the only click handler.
        view.setOnClickListener(new ThrottledClickListener(delay) {
            @Override
            public void onThrottledClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public static void setImageResourceId(ImageView view, int id) {
        view.setImageResource(id);
    }

    public static void setPressedAlpha(View view, float alpha) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (view.isEnabled()) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setAlpha(alpha);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            view.setAlpha(1F);
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own press and click
                // handling still runs. The alpha changes only while the view is enabled, and both
                // up and cancel restore full opacity.
                return false;
            }
        });
    }

    /**
     * 加载图片，如果传入参数校验失败则不去执行加载
     *
     * @param view      图片控件
     * @param imagePath 图片的URL地址
     */
    public static void loadImageSafely(ImageView view, String imagePath) {
        if (view == null || TextUtils.isEmpty(imagePath)) {
            return;
        }

        if (view.getContext() == null) {
            return;
        }

        // Unlike ImageUtils.loadImage, this passes 8 as an extra argument to the loader.
        ImageLoader.getInstance()
                .load(imagePath, view, 8);
    }
}
