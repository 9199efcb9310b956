/*
 * Gates clicks by time, measured from the last click that got through. With delay 500, clicks at
 * 1000, 1300 and 1600 ms pass, drop and pass, since 1600 is 600 ms after 1000.
 */
package top.jalrenia.app.platform.ui;

import android.os.SystemClock;
import android.view.View;

/** Passes on a click only when the previous one passed on is at least the delay (ms) ago. */
public abstract class ThrottledClickListener implements View.OnClickListener {

  private final long delay;
  /**
   * -1 marks that no click has passed yet, so the first click always passes.
   */
  private long lastClick = -1;

  public ThrottledClickListener(long delay) {
    this.delay = delay;
  }

  @Override
  public final void onClick(View v) {
    long now = SystemClock.elapsedRealtime();
    if (lastClick < 0 || now - lastClick >= delay) {
      lastClick = now;
      onThrottledClick(v);
    }
  }

  public abstract void onThrottledClick(View v);
}
