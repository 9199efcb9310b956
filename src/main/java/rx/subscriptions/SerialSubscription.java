package rx.g;

import java.util.concurrent.atomic.AtomicReference;

import rx.i;

/**
 * Holds one replaceable i. State is an immutable pair of done flag and current value, swapped by
 * compareAndSet so both always change together.
 */
public final class c_2 implements i {
    /**
     * Starts with a fresh value from d_2.a(), so the held value is never null.
     */
    final AtomicReference<a_2> a = new AtomicReference<>(new a_2(false, d_2.a()));

    private static final class a_2 {
        final boolean a;
        final i b;

        a_2(boolean unsubscribed, i subscription) {
            this.a = unsubscribed;
            this.b = subscription;
        }

        a_2 a() {
            return new a_2(true, this.b);
        }

        a_2 a(i s) {
            return new a_2(this.a, s);
        }
    }

    @Override // rx.i
    public boolean b() {
        return this.a.get().a;
    }

    @Override // rx.i
    public void g_() {
        AtomicReference<a_2> localState = this.a;
        while (true) {
            a_2 oldState = localState.get();
            if (!oldState.a) {
                // Only the thread whose swap sets the flag calls g_() on the current value, so
                // g_() reaches it once.
                if (localState.compareAndSet(oldState, oldState.a())) {
                    oldState.b.g_();
                    return;
                }
            } else {
                return;
            }
        }
    }

    public void a(i subscription) {
        if (subscription == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        AtomicReference<a_2> localState = this.a;
        while (true) {
            a_2 oldState = localState.get();
            if (!oldState.a) {
                // Replacing a value calls g_() on the previous one. Once this holder is done, a
                // new value gets g_() immediately instead of being stored.
                if (localState.compareAndSet(oldState, oldState.a(subscription))) {
                    oldState.b.g_();
                    return;
                }
            } else {
                subscription.g_();
                return;
            }
        }
    }
}
