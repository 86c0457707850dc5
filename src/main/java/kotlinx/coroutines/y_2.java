/*
 * JobSupport-based x_2 whose parent is passed to d0 in the constructor. U0 returns j0's result for
 * the value, i0 returns u's result for the continuation, and k returns R() cast unchecked to T.
 */
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;

final class y_2<T> extends JobSupport implements x_2<T> {
    public y_2(Job parent) {
        super(true);
        d0(parent);
    }

    @Override
    public boolean U0(T value) {
        return j0(value);
    }

    @Override
    public boolean X() {
        return true;
    }

    @Override
    public Object i0(Continuation<? super T> continuation) {
        Object result = u((Continuation) continuation);
        // The return value of a_2.d() is discarded; the method returns u's result.
        kotlin.coroutines.intrinsics.a_2.d();
        return result;
    }

    @Override
    public T k() {
        return (T) R();
    }
}
