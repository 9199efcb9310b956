package rx.g;

import rx.i;

public final class d_2 {
    /**
     * Shared instance whose b() always returns true and whose g_() does nothing.
     */
    private static final a_2 a = new a_2();

    static final class a_2 implements i {
        @Override // rx.i
        public boolean b() {
            return true;
        }

        @Override // rx.i
        public void g_() {
        }
    }

    /**
     * Returns a new instance on each call.
     */
    public static i a() {
        return rx.g.a_2.c();
    }

    public static i b() {
        return a;
    }

    public static i a(rx.b.a_2 action) {
        return rx.g.a_2.a(action);
    }
}
