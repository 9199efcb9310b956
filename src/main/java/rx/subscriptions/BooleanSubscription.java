package rx.g;

import java.util.concurrent.atomic.AtomicReference;

import rx.i;

public final class a_2 implements i {
    /**
     * Sentinel for the done state. b() compares against it by identity.
     */
    static final rx.b.a_2 b = new rx.b.a_2() {
        @Override // rx.b.a_2
        public void a() {
        }
    };
    final AtomicReference<rx.b.a_2> a;

    public a_2() {
        this.a = new AtomicReference<>();
    }

    private a_2(rx.b.a_2 action0) {
        this.a = new AtomicReference<>(action0);
    }

    public static a_2 c() {
        return new a_2();
    }

    public static a_2 a(rx.b.a_2 action0) {
        return new a_2(action0);
    }

    @Override // rx.i
    public boolean b() {
        return this.a.get() == b;
    }

    @Override // rx.i
    public final void g_() {
        rx.b.a_2 previous;
        // getAndSet lets only one caller swap in the sentinel and run the previous action, so the
        // action runs at most once. A null action is skipped.
        if (this.a.get() != b && (previous = this.a.getAndSet(b)) != null && previous != b) {
            previous.a();
        }
    }
}
