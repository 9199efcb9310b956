/*
 * Keeps a single current subscription that can be swapped, and releases whatever it replaces. Both
 * set and unsubscribe read the State, build a new one and retry compareAndSet until their swap
 * wins, so no concurrent update is lost. The subscription displaced by a winning swap is
 * unsubscribed after the swap, with no lock held. After unsubscribe, set keeps no reference to the
 * values it is given.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * Holds one replaceable Subscription. State is an immutable pair of unsubscribed flag and current
 * value, swapped by compareAndSet so both always change together.
 */
public final class SerialSubscription implements Subscription {
    /**
     * Starts with a fresh value from Subscriptions.empty(), so the held value is never null.
     */
    final AtomicReference<State> state = new AtomicReference<>(new State(false, Subscriptions.empty()));

    /**
     * Immutable: unsubscribe and set return new State objects. This is what lets the compareAndSet
     * on state detect a concurrent change.
     */
    private static final class State {
        final boolean isUnsubscribed;
        final Subscription subscription;

        State(boolean unsubscribed, Subscription subscription) {
            this.isUnsubscribed = unsubscribed;
            this.subscription = subscription;
        }

        State unsubscribe() {
            return new State(true, this.subscription);
        }

        State set(Subscription s) {
            return new State(this.isUnsubscribed, s);
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return this.state.get().isUnsubscribed;
    }

    @Override
    public void unsubscribe() {
        AtomicReference<State> localState = this.state;
        while (true) {
            State oldState = localState.get();
            if (!oldState.isUnsubscribed) {
                // Only the thread whose swap sets the flag unsubscribes the current value, so it is
                // unsubscribed once.
                if (localState.compareAndSet(oldState, oldState.unsubscribe())) {
                    oldState.subscription.unsubscribe();
                    return;
                }
            } else {
                // Already unsubscribed: returns without touching the held value, which the winning
                // call has already released.
                return;
            }
        }
    }

    public void set(Subscription subscription) {
        if (subscription == null) {
            // Null is refused up front because the held value is later unsubscribed without a null
            // check.
            throw new IllegalArgumentException("Subscription can not be null");
        }
        AtomicReference<State> localState = this.state;
        while (true) {
            State oldState = localState.get();
            if (!oldState.isUnsubscribed) {
                // Replacing a value unsubscribes the previous one. Once this holder is
                // unsubscribed, a new value is unsubscribed immediately instead of being stored.
                if (localState.compareAndSet(oldState, oldState.set(subscription))) {
                    oldState.subscription.unsubscribe();
                    return;
                }
            } else {
                subscription.unsubscribe();
                return;
            }
        }
    }
}
