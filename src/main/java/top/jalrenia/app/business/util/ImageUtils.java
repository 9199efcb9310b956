/*
 * Loads an image path into an ImageView through the shared ImageLoader, doing nothing when the
 * path is null or empty.
 */
package top.jalrenia.app.business.util;

import android.text.TextUtils;
import android.widget.ImageView;

import top.jalrenia.app.platform.image.ImageLoader;

public final class ImageUtils {

    public static void loadImage(ImageView view, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.getInstance()
                    .load(imagePath, view);
        }
    }
}
