/*
 * A Subscription whose unsubscribe runs an optional Action0 once and then reports itself
 * unsubscribed. All state lives in actionRef: it holds null or an action while subscribed and
 * EMPTY_ACTION afterwards. The no-argument create starts with null, so unsubscribing that instance
 * only flips it to the sentinel.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

public final class BooleanSubscription implements Subscription {
    /**
     * Sentinel for the unsubscribed state. isUnsubscribed() compares against it by identity.
     */
    static final Action0 EMPTY_ACTION = new Action0() {
        @Override
        public void call() {
        }
    };
    /**
     * Once EMPTY_ACTION is stored it is never replaced, because unsubscribe only ever writes the
     * sentinel.
     */
    final AtomicReference<Action0> actionRef;

    public BooleanSubscription() {
        this.actionRef = new AtomicReference<>();
    }

    private BooleanSubscription(Action0 action0) {
        this.actionRef = new AtomicReference<>(action0);
    }

    public static BooleanSubscription create() {
        return new BooleanSubscription();
    }

    public static BooleanSubscription create(Action0 action0) {
        return new BooleanSubscription(action0);
    }

    @Override
    public boolean isUnsubscribed() {
        return this.actionRef.get() == EMPTY_ACTION;
    }

    @Override
    public final void unsubscribe() {
        Action0 previous;
        // getAndSet lets only one caller swap in the sentinel and run the previous action, so the
        // action runs at most once. A null action is skipped.
        if (this.actionRef.get() != EMPTY_ACTION && (previous = this.actionRef.getAndSet(EMPTY_ACTION)) != null && previous != EMPTY_ACTION) {
            previous.call();
        }
    }
}
