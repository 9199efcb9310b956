/*
 * Gives static access to the process Application, a main-looper Handler, and app info such as
 * package name, version, label and icon. It also has helpers for soft input and Timer scheduling.
 * The Application comes from setApplication() or is otherwise found through reflection on
 * framework internals, and most other methods go through getApplication(). Activity lookup also
 * reads framework records by reflection, and getTopActivity() picks a resumed activity from that
 * set.
 */
package top.jalrenia.app.platform.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public final class AppUtils {

  /**
   * volatile, so that a value written inside the double-checked lock in getApplication() is
   * visible to other threads.
   */
  @SuppressLint("StaticFieldLeak") private volatile static Application application;
  /**
   * Built once in the static block on the main looper, so every posted Runnable runs on the UI
   * thread.
   */
  private static Handler mainHandler;

  private static boolean enabled = true;

  static {
    mainHandler = createHandler();
  }

  private AppUtils() {}

  public static void setApplication(Application application) {
    AppUtils.application = application;
  }

  public static Application getApplication() {
    // Double-checked locking runs the reflective lookup only while no Application is known. On
    // failure the error is logged, null is returned, and the next call tries again.
    if (application == null) {
      synchronized (AppUtils.class) {
        if (application == null) {
          try {
            // 未手动设置时, 通过反射从ActivityThread中取得Application
            Object activityThreadObj = Reflector.on((Object) Reflector.on("com.android.internal.os.RuntimeInit").field("mApplicationObject")).outer();
            // Takes mInitialApplication from the object that Reflector's outer() gives for
            // RuntimeInit's mApplicationObject.
            application = Reflector.on(activityThreadObj).field("mInitialApplication");
          } catch (Exception e) {
            Log.e("AppUtils", e.getMessage(), e);
          }
        }
      }
    }
    return application;
  }

  public static Handler createHandler() {
    return new Handler(Looper.getMainLooper());
  }

  public static void runOnUiThread(Runnable r) {
    if (r == null) {
      return;
    }
    // On the main thread r runs before this returns; from any other thread it is queued and runs
    // later.
    if (isMainThread()) {
      r.run();
    } else {
      postToMainThread(r);
    }
  }

  public static void postToMainThread(Runnable r) {
    if (r == null) {
      return;
    }
    mainHandler.post(r);
  }

  public static void postToMainThreadDelayed(Runnable r, long ms) {
    if (r == null) {
      return;
    }
    mainHandler.postDelayed(r, ms);
  }

  public static boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  public static String getAppVersionName() {
    return getVersionName(getPackageName());
  }

  public static String getVersionName(String packageName) {
    try {
      // Any exception, such as an unknown package, gives an empty string instead of propagating.
      return getApplication().getPackageManager().getPackageInfo(packageName, 0).versionName;
    } catch (Exception e) {
      return "";
    }
  }

  public static String getPackageName() {
    // Gives an empty string when no Application is available, and getPackageInfo() turns that into
    // null.
    return getApplication() != null ? getApplication().getPackageName() : "";
  }

  public static Set<Activity> getActivities() {
    Set<Activity> activities = new HashSet<>();
    try {
      // Collects the activity field of each record in the framework's mActivities map. On failure
      // the error is logged and the set collected so far is returned, never null.
      Object activityThreadObj = Reflector.on((Object) Reflector.on("com.android.internal.os.RuntimeInit").field("mApplicationObject")).outer();
      Map map = Reflector.on(activityThreadObj).field("mActivities");
      Collection values = map.values();
      if (values.size() == 0) {
        return activities;
      }
      for (Object activityClientRecord : values) {
        activities.add(Reflector.on(activityClientRecord).field("activity"));
      }
    } catch (Exception e) {
      Log.e("AppUtils", e.getMessage(), e);
    }

    return activities;
  }

  public static Activity getTopActivity() {
    Set<Activity> activities = getActivities();
    if (activities == null || activities.isEmpty()) {
      return null;
    }
    // HashSet order is unspecified, so which activity is returned when several are resumed is not
    // defined; null when none is.
    for (Activity activity : activities) {
      boolean isResumed = false;
      try {
        // A failed reflective isResumed call is logged and the activity counts as not resumed.
        isResumed = Reflector.on(activity).call("isResumed").get();
      } catch (Exception e) {
        Log.e("AppUtils", e.getMessage(), e);
      }
      if (isResumed) {
        return activity;
      }
    }
    return null;
  }

  public static int getColor(int color) {
    return ContextCompat.getColor(getApplication(), color);
  }

  public static Drawable getDrawable(int id) {
    return ContextCompat.getDrawable(getApplication(), id);
  }

  @SuppressWarnings("unchecked") public static <T> T getSystemService(String name) {
    // The cast is unchecked: T must match the real service type, or a ClassCastException appears
    // at the caller's assignment.
    return (T) getApplication().getSystemService(name);
  }

  public static CharSequence getAppName() {
    return getAppName(getPackageName());
  }

  public static CharSequence getAppName(String packageName) {
    PackageInfo packageInfo = getPackageInfo(packageName);
    if (packageInfo == null) {
      return null;
    }
    PackageManager packageManager = getApplication().getPackageManager();
    return packageManager.getApplicationLabel(packageInfo.applicationInfo);
  }

  public static Drawable getAppIcon() {
    // A positive ToastUtils.icon is used as a drawable resource id in place of the package icon.
    if (ToastUtils.icon > 0) {
      return getDrawable(ToastUtils.icon);
    }
    return getAppIcon(getPackageName());
  }

  public static Drawable getAppIcon(String packageName) {
    PackageInfo packageInfo = getPackageInfo(packageName);
    if (packageInfo == null) {
      return null;
    }
    PackageManager packageManager = getApplication().getPackageManager();
    return packageManager.getApplicationIcon(packageInfo.applicationInfo);
  }

  private static PackageInfo getPackageInfo(String packageName) {
    // An empty name gives null, and an unknown package is logged at debug level and also gives
    // null; getAppName and getAppIcon pass that null on.
    if (TextUtils.isEmpty(packageName)) {
      return null;
    }
    PackageManager packageManager = getApplication().getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = packageManager.getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.d("AppUtils", e.getMessage(), e);
    }
    return packageInfo;
  }

  public static void hideSoftInput(View view) {
    if (view == null) {
      return;
    }
    hideSoftInput(view.getContext(), view.getWindowToken());
  }

  /**
   * 隐藏软键盘.
   *
   * @param context     ..
   * @param windowToken EditText中的windowToken;
   */
  public static void hideSoftInput(Context context, IBinder windowToken) {
    // Returns quietly without a context or token, and any exception from the input method manager
    // is swallowed.
    if (context == null || windowToken == null) {
      return;
    }
    final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      try {
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN);
      } catch (Exception ignore) {

      }
    }
  }

  public static void schedule(Timer timer, TimerTask task, long delay, long delta) {
    // A Throwable from Timer.schedule, for example a cancelled timer, a reused task or a negative
    // delay, is swallowed. The caller gets no sign that nothing was scheduled.
    if (timer == null || task == null) {
      return;
    }
    try {
      timer.schedule(task, delay, delta);
    } catch (Throwable ignore) {

    }
  }
}
