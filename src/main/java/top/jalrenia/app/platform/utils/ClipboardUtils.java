/*
 * Places a plain-text clip with the given label on the system clipboard, using the
 * ClipboardManager from AppUtils.
 */
package top.jalrenia.app.platform.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {

  /**
   * 复制文字到粘贴板上
   */
  public static void copyText(String label, final String msgStr) {
    final ClipboardManager clipboardManager = AppUtils.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(label, msgStr);
    clipboardManager.setPrimaryClip(clip);
  }
}
