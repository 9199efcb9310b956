package top.jalrenia.app.platform.utils;

import android.util.Log;

/**
 * Compares doubles with Double.equals, which compares bit patterns: NaN equals NaN, but 0.0 does
 * not equal -0.0.
 */
public final class NumberUtils {

  public static boolean equalsDouble(double d1, double d2) {
    try {
      Double boxed = d1;
      return boxed.equals(d2);
    } catch (Exception e) {
      Log.e("NumberUtils", "", e);
    }
    return false;
  }
}
