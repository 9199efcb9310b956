/*
 * Shows short toasts on the UI thread whatever thread calls, and judges whether a color is light
 * by its weighted brightness.
 */
package top.jalrenia.app.platform.utils;

import android.graphics.Color;
import android.widget.Toast;

public final class ToastUtils {

  /** An icon resource that, when positive, AppUtils.getAppIcon() shows instead of the app's. */
  public static int icon = 0;

  private ToastUtils() {}

  public static void show(final String message) {
    AppUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(AppUtils.getApplication(), message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  public static void showToast(String message) {
    show(message);
  }

  /** A color is light when its perceived brightness is above the middle. */
  public static boolean isLightColor(int color) {
    // The weights sum to 1, so brightness runs from 0 to 255 and 127.5 is its midpoint: pure red
    // gives 76.245 (dark) and pure green gives 149.685 (light).
    double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
    return brightness > 127.5;
  }
}
