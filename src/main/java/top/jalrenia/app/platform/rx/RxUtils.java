/*
 * Makes RxJava 1 subscribers from optional callbacks. The shorter overloads pass null for the
 * parts they omit, so subscriber() ignores values and only logs errors.
 */
package top.jalrenia.app.platform.rx;

import android.util.Log;

import rx.Subscriber;
import rx.functions.Action1;

public final class RxUtils {

  private static final String TAG = "RxUtils";

  private RxUtils() {}

  public static <T> Subscriber<T> subscriber() {
    return subscriber(null, null);
  }

  public static <T> Subscriber<T> subscriber(Action1<T> onNext) {
    return subscriber(onNext, null);
  }

  /**
   * A subscriber that hands each value to onNext and an error to onError; either may be null. An
   * error without onError is only logged.
   */
  public static <T> Subscriber<T> subscriber(final Action1<T> onNext, final Action1<Throwable> onError) {
    return new Subscriber<T>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        if (onError != null) {
          onError.call(e);
        } else {
          // String.valueOf turns a null message into the text "null", so the log line always has
          // text. The error then ends the stream with nothing rethrown.
          Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
      }

      @Override
      public void onNext(T t) {
        if (onNext != null) {
          onNext.call(t);
        }
      }
    };
  }
}
