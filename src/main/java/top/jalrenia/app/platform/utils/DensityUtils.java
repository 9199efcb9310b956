/*
 * Converts dp to pixels by the display density, rounded to the nearest pixel: 8 dp at density 2.75
 * gives 22 px.
 */
package top.jalrenia.app.platform.utils;

import android.content.Context;

public final class DensityUtils {

  private DensityUtils() {}

  public static int dp2px(Context context, float dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
