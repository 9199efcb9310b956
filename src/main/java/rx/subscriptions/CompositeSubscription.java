package rx.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.i;

/**
 * Thread-safe collection of i values. Once g_() has run, the set is dropped for good, and later
 * additions get g_() at once instead of being stored.
 */
public final class b_2 implements i {
    private Set<i> a;
    private volatile boolean b;

    @Override // rx.i
    public boolean b() {
        return this.b;
    }

    /**
     * Items whose b() is already true are ignored. Because the store is a set, adding the same
     * item twice keeps one entry.
     */
    public void a(i s) {
        if (!s.b()) {
            if (!this.b) {
                synchronized (this) {
                    if (!this.b) {
                        if (this.a == null) {
                            this.a = new HashSet<>(4);
                        }
                        this.a.add(s);
                        return;
                    }
                }
            }
            // This is reached only when this container is already done, so s gets g_() rather than
            // being kept.
            s.g_();
        }
    }

    /**
     * s gets g_() only if it was actually removed here. An item that was never added is left
     * alone.
     */
    public void b(i s) {
        if (!this.b) {
            boolean unsubscribe = false;
            synchronized (this) {
                if (!this.b && this.a != null) {
                    unsubscribe = this.a.remove(s);
                }
            }
            if (unsubscribe) {
                s.g_();
            }
        }
    }

    @Override // rx.i
    public void g_() {
        if (!this.b) {
            Set<i> subs = null;
            synchronized (this) {
                if (!this.b) {
                    this.b = true;
                    subs = this.a;
                    this.a = null;
                }
            }
            // The items' g_() calls happen outside this monitor. subs is null when nothing was
            // stored or another g_() call got here first.
            a(subs);
        }
    }

    private static void a(Collection<i> subscriptions) {
        if (subscriptions != null) {
            // One throwing item doesn't stop the rest. The errors are gathered and passed together
            // to rx.a.b_2.a, which receives null when none were thrown.
            List<Throwable> es = null;
            for (i s : subscriptions) {
                try {
                    s.g_();
                } catch (Throwable e) {
                    if (es == null) {
                        es = new ArrayList<>();
                    }
                    es.add(e);
                }
            }
            rx.a.b_2.a(es);
        }
    }
}
