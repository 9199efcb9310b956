/*
 * Lazily builds one process-wide set of computation, io and new-thread schedulers and hands them
 * out through three static getters. Each getter goes through getInstance, which installs the first
 * fully built instance with compareAndSet on INSTANCE. INSTANCE is only ever set from null, so
 * after that the same schedulers are returned for the life of the process. The constructor asks
 * the RxJavaPlugins schedulers hook for each scheduler before falling back to the defaults, so a
 * hook takes effect only if it is registered before the first getter call.
 */
package rx.schedulers;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;

/**
 * Process-wide holder of three Scheduler values. Only the instance that wins the compareAndSet in
 * getInstance() is ever returned.
 */
public final class Schedulers {
    /**
     * Holds null until the first getter call, and afterwards always holds the installed instance.
     */
    private static final AtomicReference<Schedulers> INSTANCE = new AtomicReference<>();
    private final Scheduler computationScheduler;
    private final Scheduler ioScheduler;
    private final Scheduler newThreadScheduler;

    /**
     * Lazy lock-free creation. Racing threads may each build an instance, but only one is
     * installed, and each losing instance has shutdownInstance() called on it.
     */
    private static Schedulers getInstance() {
        // Loops because a failed compareAndSet means another thread won. The next pass reads that
        // thread's instance and returns it.
        while (true) {
            Schedulers current = INSTANCE.get();
            if (current != null) {
                return current;
            }
            // Building happens outside any lock, so under contention the constructor, and the hook
            // calls in it, may run more than once.
            Schedulers update = new Schedulers();
            if (INSTANCE.compareAndSet(null, update)) {
                return update;
            }
            // Another thread installed its instance first; release this one.
            update.shutdownInstance();
        }
    }

    private Schedulers() {
        // Each field takes the hook's value when that value is non-null, and otherwise the
        // matching default from RxJavaSchedulersHook.
        RxJavaSchedulersHook hook = RxJavaPlugins.getInstance().getSchedulersHook();
        Scheduler hookedComputation = hook.getComputationScheduler();
        if (hookedComputation != null) {
            this.computationScheduler = hookedComputation;
        } else {
            this.computationScheduler = RxJavaSchedulersHook.createComputationScheduler();
        }
        Scheduler hookedIo = hook.getIOScheduler();
        if (hookedIo != null) {
            this.ioScheduler = hookedIo;
        } else {
            this.ioScheduler = RxJavaSchedulersHook.createIoScheduler();
        }
        Scheduler hookedNewThread = hook.getNewThreadScheduler();
        if (hookedNewThread != null) {
            this.newThreadScheduler = hookedNewThread;
        } else {
            this.newThreadScheduler = RxJavaSchedulersHook.createNewThreadScheduler();
        }
    }

    public static Scheduler newThread() {
        return getInstance().newThreadScheduler;
    }

    public static Scheduler computation() {
        return getInstance().computationScheduler;
    }

    public static Scheduler io() {
        return getInstance().ioScheduler;
    }

    /**
     * Only schedulers that are SchedulerLifecycle instances get shutdown(); the others are left
     * untouched.
     */
    synchronized void shutdownInstance() {
        if (this.computationScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) this.computationScheduler).shutdown();
        }
        if (this.ioScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) this.ioScheduler).shutdown();
        }
        if (this.newThreadScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) this.newThreadScheduler).shutdown();
        }
    }
}
