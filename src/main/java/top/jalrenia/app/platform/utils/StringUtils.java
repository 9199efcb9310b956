/*
 * Forwards application setup, the application context and color lookups to AppUtils, so callers
 * holding only this class reach the same shared application.
 */
package top.jalrenia.app.platform.utils;

import android.app.Application;
import android.content.Context;

public final class StringUtils {

  private StringUtils() {}

  /** Hands the application to AppUtils, for modules that start before anything else has. */
  public static void init(Application application) {
    AppUtils.setApplication(application);
  }

  public static Context appContext() {
    return AppUtils.getApplication();
  }

  public static int getColor(int colorRes) {
    return AppUtils.getColor(colorRes);
  }
}
