/*
 * Builds android.resource Uri strings for resources of this app's package.
 */
package top.jalrenia.app.platform.utils;

import java.util.Locale;

public final class ResourceUtils {

  /**
   * 返回资源文件的android.resource:// 地址
   */
  public static String getImageUri(int resId) {
    String pkg = AppUtils.getPackageName();
    return String.format(Locale.US, "android.resource://%s/%d", pkg, resId);
  }
}
