package top.jalrenia.app.platform.utils;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public final class TimerTaskManager {
    private static final String LOG_TAG = "t";

    /**
     * At most one registered instance per subclass, keyed by class name in the shared tasks map.
     */
    public abstract static class BaseTimerTask extends TimerTask {

        @Override
        public void run() {
            // A finished task cancels itself and frees its slot, so its class can be scheduled
            // again.
            try {
                if (isFinished()) {
                    cancel();
                    tasks.remove(getClass().getName());
                } else {
                    execute();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                // An exception cancels the task and drops the map entry so a later schedule call
                // can register a fresh instance in its place.
                cancel();
                tasks.remove(getClass().getName());
            }
        }

        protected abstract void execute();

        protected abstract boolean isFinished();

        /**
         * The entry is added before AppUtils.schedule is called with 0L as the delay argument, so a
         * first run that finishes or fails at once finds it to drop.
         */
        private void register() {
            if (tasks.get(getClass().getName()) == null) {
                try {
                    tasks.put(getClass().getName(), this);
                    AppUtils.schedule(timer, this, 0L, getPeriod());
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        /**
         * Subclasses override this to change the period passed to AppUtils.schedule.
         */
        public long getPeriod() {
            return 120000L;
        }
    }

    private static TimerTaskManager instance;

    private static Map<String, BaseTimerTask> tasks;
    private static Timer timer;

    private TimerTaskManager() {
    }

    /**
     * The first call creates the timer and task map through startTasks with no classes.
     */
    public static synchronized TimerTaskManager getInstance() {
        if (instance == null) {
            instance = new TimerTaskManager();
            instance.startTasks();
        }
        return instance;
    }

    /**
     * Each call replaces the shared timer, cancelling the old one with its tasks, and the map;
     * entries in the old map are not carried over.
     */
    public void startTasks(Class<? extends BaseTimerTask>... clazz) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        tasks = new ConcurrentHashMap<String, BaseTimerTask>();
        if (clazz == null)
            return;

        for (Class<? extends BaseTimerTask> task : clazz) {
            schedule(task);
        }
    }

    public synchronized void schedule(Class<? extends BaseTimerTask> clazz) {
        schedule(clazz, false);
    }

    /**
     * Subclasses need a no-arg constructor, which may be private. Without stopBeforeStart, an
     * existing task is kept and register does nothing. Failures are only logged.
     */
    public synchronized void schedule(Class<? extends BaseTimerTask> clazz, boolean stopBeforeStart) {
        BaseTimerTask task = tasks.get(clazz.getName());
        try {
            if (task != null && stopBeforeStart) {
                task.cancel();
                tasks.remove(clazz.getName());
            }

            if (task == null || stopBeforeStart) {
                Constructor<? extends BaseTimerTask> c
                        = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                task = c.newInstance();
            }
            task.register();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "TimerTask start failed: " + clazz, e);
        }
    }
    
}
