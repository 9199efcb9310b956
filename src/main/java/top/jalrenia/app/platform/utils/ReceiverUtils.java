/*
 * Registers and sends action-only broadcasts through the process-wide manager obtained from the
 * application, so it is not tied to any activity. Receivers match on the action alone, and send
 * carries no extras or data.
 */
package top.jalrenia.app.platform.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/** Broadcasts inside the app, through the support library's LocalBroadcastManager. */
public final class ReceiverUtils {

  private ReceiverUtils() {}

  public static void register(BroadcastReceiver receiver, String action) {
    LocalBroadcastManager.getInstance(AppUtils.getApplication()).registerReceiver(receiver, new IntentFilter(action));
  }

  public static void send(String action) {
    LocalBroadcastManager.getInstance(AppUtils.getApplication()).sendBroadcast(new Intent(action));
  }
}
