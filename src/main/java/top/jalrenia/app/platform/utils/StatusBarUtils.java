/*
 * Colours the status bar and switches its icons to suit the colour. setStatusBarColor sets the
 * colour on API 21 and above, then passes ToastUtils.isLightColor's answer to setLightStatusBar.
 * That method sets the light-status-bar flag on API 23 and above, and on any level hands the same
 * choice to applyVendorDarkMode. That step matches Build.MODEL, reaches vendor window flags by
 * reflection and catches its own errors.
 */
package top.jalrenia.app.platform.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public final class StatusBarUtils {

    // 设置状态栏背景色，并按颜色深浅切换状态栏图标颜色
    public static void setStatusBarColor(final Activity activity, @ColorInt int color) {
        final Window window = activity.getWindow();
        if (null == window) return;

        if (Build.VERSION.SDK_INT >= 23) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color。
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and 22 only the colour is set; window flags are left as they are.
            window.setStatusBarColor(color);
        }

        setLightStatusBar(activity, ToastUtils.isLightColor(color));
    }

    public static void setLightStatusBar(final Activity activity, final boolean light) {

        final Window window = activity.getWindow();
        if (null == window) return;

        if (Build.VERSION.SDK_INT >= 23) {
            // 改变背景是白色的时候显示黑色系统Icon
            if (light) {
                // setSystemUiVisibility replaces the whole flag set, so either branch clears any
                // other system UI flags set earlier on the decor view.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        // Runs on every API level, so below 23 the vendor flags are the only icon change made
        // here.
        applyVendorDarkMode(window, light);
    }

    private static void applyVendorDarkMode(Window window, boolean light) {

        try {

            // Lowercasing with Locale.US keeps the match independent of the device locale; the two
            // vendor checks are separate, so one model could trigger both.
            if (Build.MODEL.toLowerCase(Locale.US).contains("redmi") || Build.MODEL.toLowerCase(Locale.US).contains("xiaomi")) {
                setMiuiStatusBarDarkMode(window, light);
            }

            if (Build.MODEL.toLowerCase(Locale.US).contains("flyme")) {
                setMeizuStatusBarDarkMode(window, light);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    // setExtraFlags takes a value and a mask: value 0 under the flag's mask clears
                    // just that bit, while passing the flag as both value and mask sets it.
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // Reached only if every reflective lookup and call succeeded; a missing class,
                // field or method falls into the empty catch and leaves false.
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    private static boolean setMeizuStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    // For example, with bit 4 and current flags 1, a true argument gives 5 and
                    // false gives 1 again; other bits are kept.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
    
}
