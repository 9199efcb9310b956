package rx.f;

import java.util.concurrent.atomic.AtomicReference;

import rx.c.c.h;
import rx.e.e;
import rx.e.f;
import rx.e_2;

/**
 * Process-wide holder of three e_2 values. Only the instance that wins the compareAndSet in e() is
 * ever returned.
 */
public final class a_2 {
    private static final AtomicReference<a_2> d = new AtomicReference<>();
    private final e_2 a;
    private final e_2 b;
    private final e_2 c;

    /**
     * Lazy lock-free creation. Racing threads may each build an instance, but only one is
     * installed, and each losing instance has d() called on it.
     */
    private static a_2 e() {
        while (true) {
            a_2 current = d.get();
            if (current != null) {
                return current;
            }
            a_2 update = new a_2();
            if (d.compareAndSet(null, update)) {
                return update;
            }
            // Another thread installed its instance first; release this one.
            update.d();
        }
    }

    private a_2() {
        e_2 schedulerInstance;
        e_2 schedulerInstance2;
        e_2 schedulerInstance3;
        // Each field takes the hook's value when that value is non-null, and otherwise the
        // matching default from f.
        f hook = e.a().f();
        e_2 hooked = hook.d();
        if (hooked != null) {
            schedulerInstance = hooked;
        } else {
            schedulerInstance = f.a();
        }
        this.a = schedulerInstance;
        e_2 hooked2 = hook.e();
        if (hooked2 != null) {
            schedulerInstance2 = hooked2;
        } else {
            schedulerInstance2 = f.b();
        }
        this.b = schedulerInstance2;
        e_2 hooked3 = hook.f();
        if (hooked3 != null) {
            schedulerInstance3 = hooked3;
        } else {
            schedulerInstance3 = f.c();
        }
        this.c = schedulerInstance3;
    }

    /**
     * The getters don't line up by name: a() returns c, b() returns a, and c() returns b.
     */
    public static e_2 a() {
        return e().c;
    }

    public static e_2 b() {
        return e().a;
    }

    public static e_2 c() {
        return e().b;
    }

    /**
     * Only fields that are h instances get d(); other fields are left untouched.
     */
    synchronized void d() {
        if (this.a instanceof h) {
            ((h) this.a).d();
        }
        if (this.b instanceof h) {
            ((h) this.b).d();
        }
        if (this.c instanceof h) {
            ((h) this.c).d();
        }
    }
}
