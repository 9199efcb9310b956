/*
 * Shows short-duration Snackbars on the given view, optionally with one action button whose
 * listener handles the click.
 */
package top.jalrenia.app.platform.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtils {
  public static void showSnackbar(View view, String content) {
    Snackbar.make(view, content, Snackbar.LENGTH_SHORT).show();
  }

  public static void showSnackbarWithAction(View view, String content, String actionName, View.OnClickListener listener) {
    Snackbar.make(view, content, Snackbar.LENGTH_SHORT)
        .setAction(actionName, listener)
        .show();
  }
}
