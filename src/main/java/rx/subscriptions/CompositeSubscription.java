/*
 * Groups child subscriptions so that one unsubscribe call releases them all. Children are kept in
 * a lazily created HashSet guarded by this object's monitor. The volatile unsubscribed flag lets
 * add, remove and unsubscribe skip the lock once the group is finished, and each of them checks
 * the flag again inside the lock. The flag goes from false to true once and never back, and the
 * set is touched only while the flag is false.
 */
package rx.subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Thread-safe collection of Subscription values. Once unsubscribe() has run, the set is dropped for
 * good, and later additions are unsubscribed at once instead of being stored.
 */
public final class CompositeSubscription implements Subscription {
    /**
     * Null until the first add, and null again after unsubscribe. It is read and written only
     * under synchronized(this).
     */
    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    @Override
    public boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    /**
     * Items already unsubscribed are ignored. Because the store is a set, adding the same item
     * twice keeps one entry.
     */
    public void add(Subscription s) {
        // When s already reports unsubscribed, add does nothing: s is neither stored nor touched.
        // A null s throws NullPointerException here.
        if (!s.isUnsubscribed()) {
            if (!this.unsubscribed) {
                synchronized (this) {
                    if (!this.unsubscribed) {
                        if (this.subscriptions == null) {
                            this.subscriptions = new HashSet<>(4);
                        }
                        this.subscriptions.add(s);
                        return;
                    }
                }
            }
            // This is reached only when this container is already unsubscribed, so s is
            // unsubscribed rather than kept.
            s.unsubscribe();
        }
    }

    /**
     * s is unsubscribed only if it was actually removed here. An item that was never added is left
     * alone.
     */
    public void remove(Subscription s) {
        if (!this.unsubscribed) {
            boolean unsubscribe = false;
            synchronized (this) {
                if (!this.unsubscribed && this.subscriptions != null) {
                    unsubscribe = this.subscriptions.remove(s);
                }
            }
            if (unsubscribe) {
                // Runs outside the lock, so a slow child unsubscribe does not block other callers
                // of this group.
                s.unsubscribe();
            }
        }
    }

    @Override
    public void unsubscribe() {
        if (!this.unsubscribed) {
            Set<Subscription> subs = null;
            synchronized (this) {
                if (!this.unsubscribed) {
                    // The flag is set before the children are released. An add that arrives after
                    // this sees the flag and unsubscribes its own item instead of storing it.
                    this.unsubscribed = true;
                    subs = this.subscriptions;
                    this.subscriptions = null;
                }
            }
            // The items' unsubscribe() calls happen outside this monitor. subs is null when nothing
            // was stored or another unsubscribe() call got here first.
            unsubscribeFromAll(subs);
        }
    }

    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (subscriptions != null) {
            // One throwing item doesn't stop the rest. The errors are gathered and passed together
            // to Exceptions.throwIfAny, which receives null when none were thrown.
            List<Throwable> es = null;
            for (Subscription s : subscriptions) {
                try {
                    s.unsubscribe();
                } catch (Throwable e) {
                    if (es == null) {
                        es = new ArrayList<>();
                    }
                    es.add(e);
                }
            }
            Exceptions.throwIfAny(es);
        }
    }
}
