/*
 * Completion callback that forwards to a held p_2: invoke casts its argument to Throwable and
 * calls x.
 */
package kotlinx.coroutines;

import kotlin.Unit;

public final class t_2 extends t1_2 {
    public final p_2<?> t;

    public t_2(p_2<?> continuation) {
        t = continuation;
    }

    @Override
    public Object invoke(Object obj) {
        x((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public void x(Throwable th) {
        p_2<?> continuation = t;
        continuation.L(continuation.u(y()));
    }
}
