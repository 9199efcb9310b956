/*
 * Lazily builds one process-wide wrapper over the Application's default SharedPreferences. Reads
 * go to the preferences and writes go through a single Editor made in the constructor.
 */
package top.jalrenia.app.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

  private volatile static PreferenceUtils instance;
  private SharedPreferences.Editor editor;
  private SharedPreferences preferences;

  protected PreferenceUtils(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    editor = preferences.edit();
  }

  public static PreferenceUtils getInstance() {
    // Double-checked locking on a volatile field creates the instance at most once, with
    // AppUtils.getApplication() as the context.
    if (instance == null) {
      synchronized (PreferenceUtils.class) {
        if (instance == null) {
          instance = new PreferenceUtils(AppUtils.getApplication());
        }
      }
    }
    return instance;
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    // apply() updates memory at once and writes to disk asynchronously, reporting no failure.
    editor.putBoolean(key, value).apply();
  }

  public int getInt(String key, int defaultValue) {
    return preferences.getInt(key, defaultValue);
  }

  public void putInt(String key, int value) {
    editor.putInt(key, value).apply();
  }


}
