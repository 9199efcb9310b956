/*
 * Static accessors over one lazily opened preferences store named "umssdk", version 1. It holds
 * the config map, token, user id and the two timing values SessionTracker saves and reads. Every
 * accessor calls ensurePrefsOpen first, so none needs setup by the caller.
 */
package com.mob.ums.biz;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashMap;

public class UmsPrefs {
	private static SharePrefrenceHelper prefs;

	/**
	 * It is synchronized so that concurrent first calls, such as from the session thread and a
	 * request thread, open a single helper.
	 */
	private static synchronized final void ensurePrefsOpen() {
		if (prefs == null) {
			prefs = new SharePrefrenceHelper(MobSDK.getContext());
			prefs.open("umssdk", 1);
		}
	}

	public static HashMap<String, Object> getConfig() {
		ensurePrefsOpen();
		Object ret = prefs.get("config");
		if (ret != null) {
			try {
				// A stored value that is not a HashMap throws ClassCastException here, which is
				// logged, and null is returned.
				return (HashMap<String, Object>) ret;
			} catch (Throwable t) {
				SdkBootstrap.getLogger().w(t);
			}
		}
		return null;
	}

	public static void setConfig(HashMap<String, Object> config) {
		ensurePrefsOpen();
		prefs.put("config", config);
	}

	public static String getToken() {
		ensurePrefsOpen();
		return prefs.getString("token");
	}

	public static void setToken(String t) {
		ensurePrefsOpen();
		prefs.putString("token", t);
	}

	public static void clearToken() {
		ensurePrefsOpen();
		prefs.remove("token");
	}

	public static void clearUserId() {
		ensurePrefsOpen();
		prefs.remove("user_id");
	}

	public static String getUserId() {
		ensurePrefsOpen();
		return prefs.getString("user_id");
	}

	public static void setUserId(String userId) {
		ensurePrefsOpen();
		prefs.putString("user_id", userId);
	}

	public static void setLastFrontTime(long time) {
		ensurePrefsOpen();
		prefs.putLong("last_front_time", time);
	}

	public static void setLastRun(long time) {
		ensurePrefsOpen();
		prefs.putLong("last_run", time);
	}

	public static long getLastRun() {
		ensurePrefsOpen();
		return prefs.getLong("last_run");
	}

	public static long getLastFrontTime() {
		ensurePrefsOpen();
		return prefs.getLong("last_front_time");
	}

}
