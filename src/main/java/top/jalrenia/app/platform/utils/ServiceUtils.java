/*
 * Checks whether a service with a given fully qualified class name is among the running services
 * that ActivityManager reports.
 */
package top.jalrenia.app.platform.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

  public static boolean isServiceRunning(Context context, String className) {
    if ("".equals(className) || className == null) {
      return false;
    }
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager == null) {
      return false;
    }
    List<ActivityManager.RunningServiceInfo> serviceList;

    // At most 0x1e (30) entries are requested, so a matching service beyond them is reported as
    // not running.
    serviceList = manager.getRunningServices(0x1e);
    for (int i = 0; i < serviceList.size(); i++) {
      if (className.equals(serviceList.get(i).service.getClassName())) {
        return true;
      }
    }
    return false;
  }
}
