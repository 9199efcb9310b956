/*
 * Factory methods for Subscription values. empty and create return new BooleanSubscription
 * objects, and create runs its action once on the first unsubscribe. unsubscribed returns one
 * shared instance that already reports true.
 */
package rx.subscriptions;

import rx.Subscription;
import rx.functions.Action0;

public final class Subscriptions {
    /**
     * Shared instance whose isUnsubscribed() always returns true and whose unsubscribe() does
     * nothing.
     */
    private static final Unsubscribed UNSUBSCRIBED = new Unsubscribed();

    static final class Unsubscribed implements Subscription {
        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }

    /**
     * Returns a new instance on each call.
     */
    public static Subscription empty() {
        return BooleanSubscription.create();
    }

    public static Subscription unsubscribed() {
        return UNSUBSCRIBED;
    }

    /**
     * action may be null; unsubscribe then only flips the state.
     */
    public static Subscription create(Action0 action) {
        return BooleanSubscription.create(action);
    }
}
