/*
 * Records app foreground sessions on a dedicated handler thread. start must run first, because it
 * creates the handler that every later step posts to. Message 1 runs initSession, which logs run
 * time left from the previous launch, registers for activity callbacks and begins the
 * once-a-second message 3 loop that persists elapsed time. Stopping the foreground activity queues
 * message 2 to log the session 30 seconds later, and a resume inside that window cancels it so
 * both visits count as one session.
 */
package com.mob.ums.biz;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mob.MobSDK;
import com.mob.tools.MobHandlerThread;
import com.mob.tools.utils.ActivityTracker;
import com.mob.tools.utils.DeviceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 会话跟踪，用于记录会话 */
public class SessionTracker implements Handler.Callback, ActivityTracker.Tracker {
	private UmsApiClient sessionLog;
	private Handler handler;

	private long sessionStart;
	private long lastPause;
	private Activity foregroundActivity;
	private String lastDate;

	private boolean inForeground; // 是否在前台
	private DeviceHelper deviceHelper;

	public SessionTracker(UmsApiClient client) {
		this.sessionLog = client;
	}

	public synchronized void start() {
		deviceHelper = DeviceHelper.getInstance(MobSDK.getContext());

		// 在独立的线程里执行处理
		MobHandlerThread t = new MobHandlerThread();
		t.start();
		handler = new Handler(t.getLooper(), this);
		// -1 means no session started or paused yet, and both checks below require a value above
		// 0.
		sessionStart = -1L;
		lastPause = -1L;
		handler.sendEmptyMessage(1);
	}

	/** 处理事件 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			initSession();
		}
			break;
		case 2: {
			recordSession(msg.obj);
		}
			break;
		case 3: {
			updateRunTime();
		}
			break;
		}
		return false;
	}

	// 初始化session
	private void initSession() {
		sessionLog.onNewDay();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(sessionLog.getCurrentTime());
		lastDate = sdf.format(cal.getTime());

		// 补录上次运行未记录的会话时长
		long lastRun = UmsPrefs.getLastRun();
		// A positive value means the last launch ended after updateRunTime saved it but before
		// recordSession reset it, so that time is logged from the saved front time.
		if (lastRun > 0) {
			long lastFrontTime = UmsPrefs.getLastFrontTime();
			sessionLog.logSession(lastFrontTime, lastRun);
			UmsPrefs.setLastRun(0L);
		}

		inForeground = deviceHelper.amIOnForeground();
		if (inForeground) {
			beginSession();
		}

		// 开始监听程序切入、切出事件
		ActivityTracker tracker = ActivityTracker.getInstance(MobSDK.getContext());
		tracker.addTracker(this);

		handler.sendEmptyMessage(3);
	}

	public void onCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onStarted(Activity activity) {
	}

	public void onResumed(Activity activity) {
		if (!inForeground) {
			beginSession();
		}
		inForeground = true;
		foregroundActivity = activity;
	}

	public void onPaused(Activity activity) {
	}

	public void onStopped(Activity activity) {
		// Only the activity saved by onResumed ends the session; stops of any other activity are
		// ignored.
		if (!activity.equals(foregroundActivity)) {
			return;
		}
		if (inForeground) {
			pauseSession();
		}
		inForeground = false;
		foregroundActivity = null;
	}

	public void onSaveInstanceState(Activity activity, Bundle outstate) {
	}

	public void onDestroyed(Activity activity) {
		// Destroying the foreground activity also pauses the session, while for other activities
		// the equality check makes this a no-op.
		onStopped(activity);
	}

	private void beginSession() {
		long now = sessionLog.getCurrentTime();

		// 日期发生变化
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(sessionLog.getCurrentTime());
		String today = sdf.format(cal.getTime());
		if (lastDate == null || !lastDate.equals(today)) {
			sessionLog.onNewDay();
			lastDate = today;
		}

		// 距上次切出不足30秒时视为同一会话，取消待记录的会话
		boolean shouldRecordSession = true;
		// Example: paused at 100000 and resumed at 120000 gives 20000 < 30000, so the queued
		// record is dropped and the old sessionStart carries on; a resume at 140000 starts a new
		// session instead.
		if (lastPause > 0) {
			long time = now - lastPause;
			if (time < 30000L) {
				shouldRecordSession = false;
				handler.removeMessages(2);
			}
		}

		if (shouldRecordSession) {
			this.sessionStart = now;
			// 在会话开始时储存时间到本地
			UmsPrefs.setLastFrontTime(now);
		}

		sessionLog.onSessionStart();
	}

	private void pauseSession() {
		// The message carries a copy of the start and pause times, so a later beginSession that
		// changes sessionStart does not alter the queued record.
		if (sessionStart > 0) {
			lastPause = sessionLog.getCurrentTime();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = new long[] { sessionStart, lastPause };
			handler.sendMessageDelayed(msg, 30000L);
		}
	}

	private void recordSession(Object obj) {
		// Resetting the saved run time stops the next initSession from logging this session a
		// second time.
		UmsPrefs.setLastRun(0L);
		long[] lt = (long[]) obj;
		long start = lt[0];
		long end = lt[1];
		sessionLog.logSession(start, end - start);
	}

	// 每秒更新一次
	private void updateRunTime() {
		// Only while in the foreground: a session recorded after its pause keeps sessionStart, and
		// its run time must not grow on in the background.
		if (inForeground && sessionStart > 0) {
			// 持久化已运行时长到本地
			UmsPrefs.setLastRun(sessionLog.getCurrentTime() - sessionStart);
		}
		// The message reposts itself, so once initSession starts it the loop runs for the life of
		// the handler thread.
		handler.sendEmptyMessageDelayed(3, 1000L);
	}

}
