/*
 * Holds dispatcher references fixed at class initialisation and returns them through static
 * getters.
 */
package kotlinx.coroutines;

public final class x0_2 {
    public static final x0_2 a = new x0_2();
    private static final CoroutineDispatcher b = ea0.b_2.x;
    private static final CoroutineDispatcher c = r2_2.r;
    private static final CoroutineDispatcher d = ea0.a_2.s;

    private x0_2() {
    }

    /**
     * Returns field b, while b() returns field d, so accessor and field names differ.
     */
    public static final CoroutineDispatcher a() {
        return b;
    }

    public static final CoroutineDispatcher b() {
        return d;
    }

    /**
     * Reads internal.u_2.c on each call.
     */
    public static final c2_2 c() {
        return kotlinx.coroutines.internal.u_2.c;
    }
}
