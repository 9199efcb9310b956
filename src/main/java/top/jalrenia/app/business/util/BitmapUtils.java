/*
 * Judges whether a bitmap is dark by reading all its pixels and counting how many have a weighted
 * gray level (0.299 R + 0.587 G + 0.114 B) below 150.
 */
package top.jalrenia.app.business.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapUtils {

    /**
     * 灰度低于150的像素不少于45%时视为偏暗
     *
     * @param bitmap Bitmap
     * @return isDarkBitmap
     */
    public static boolean isDarkBitmap(Bitmap bitmap) {
        boolean result = false;
        double grayLevel = 0;
        int pixels = bitmap.getWidth() * bitmap.getHeight();
        float rate = 0.45F;
        // Example: a 100 x 100 bitmap has 10,000 pixels, so at least 4,500 must be dark. An empty
        // bitmap gives 0 >= 0 and counts as dark.
        float statistics = pixels * rate;
        int darkCount = 0;
        int[] pixelColors = new int[pixels];
        bitmap.getPixels(pixelColors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixelColors) {
            int R = Color.red(pixel);
            int G = Color.green(pixel);
            int B = Color.blue(pixel);
            // Alpha is ignored, so a fully transparent black pixel still counts as dark.
            grayLevel = 0 + 0.299 * R + 0.587 * G + 0.114 * B;
            if (grayLevel < 150) {
                darkCount++;
            }
        }
        if (darkCount >= statistics) {
            result = true;
        }
        return result;
    }
}
