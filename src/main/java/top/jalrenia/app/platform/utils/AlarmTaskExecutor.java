/*
 * Holds alarm-style tasks keyed by their class name. A BroadcastTask receiver hands each broadcast
 * it receives to its AlarmTask, whose run() checks isReady() and then either cancels its alarm or
 * calls execute() as a remedy. The shared static map drops a task's entry once the task is ready
 * or has thrown.
 */
package top.jalrenia.app.platform.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 闹钟式定时任务, 由BroadcastTask收到广播后回调run().
 */
public final class AlarmTaskExecutor {

  /**
   * Keyed by the concrete task class name, so the map holds at most one entry per AlarmTask
   * subclass.
   */
  private static Map<String, AlarmTask> tasks = new HashMap<>();

  public static abstract class AlarmTask {

    private PendingIntent pendingIntent;

    /**
     * A ready task cancels its alarm and leaves the map. A task that is not ready runs execute()
     * and stays, so the next alarm checks it again. Any throwable also removes the entry.
     */
    public void run() {
      try {
        if (isReady()) {
          cancel();
          tasks.remove(getClass().getName());
        } else {
          execute();
        }
      } catch (Throwable e) {
        e.printStackTrace();
        tasks.remove(getClass().getName());
      }
    }

    public boolean cancel() {
      // Returns false while no PendingIntent is held; otherwise the alarm is cancelled through
      // AlarmManager and true is returned.
      if (pendingIntent == null) {
        return false;
      }
      AlarmManager alarmManager;
      alarmManager = AppUtils.getSystemService(Context.ALARM_SERVICE);
      alarmManager.cancel(pendingIntent);
      return true;
    }

    /**
     * 判断目前状态是否正确执行, 如果正确执行了, 返回true的话, 不会执行execute()
     */
    protected abstract boolean isReady();

    /**
     * 没有正确执行的准备工作, 执行补救措施
     */
    protected abstract void execute();

  }

  public static class BroadcastTask extends BroadcastReceiver {

    private AlarmTask task;

    @Override
    public void onReceive(Context context, Intent intent) {
      Log.d(AlarmTaskExecutor.class.getSimpleName(), "onReceive: ");
      task.run();
    }
  }

}
