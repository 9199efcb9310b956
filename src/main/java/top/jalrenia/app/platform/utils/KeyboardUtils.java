/*
 * Hides the soft keyboard of an activity through its decor view.
 */
package top.jalrenia.app.platform.utils;

import android.app.Activity;

public final class KeyboardUtils {

  public static void hideKeyboard(Activity aty) {
    if (aty == null || aty.getWindow() == null) {
      return;
    }
    // peekDecorView() gives null before the decor exists, and AppUtils then returns without
    // acting.
    AppUtils.hideSoftInput(aty.getWindow().peekDecorView());
  }

}
