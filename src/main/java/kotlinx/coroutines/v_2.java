/*
 * Handle that links a w_2 to the object returned by y(). f forwards the cause to y().L and
 * getParent returns y(). x ignores its argument and calls t.l0 with y().
 */
package kotlinx.coroutines;

import kotlin.Unit;

public final class v_2 extends t1_2 implements u_2 {
    public final w_2 t;

    public v_2(w_2 t) {
        this.t = t;
    }

    @Override
    public boolean f(Throwable cause) {
        return y().L(cause);
    }

    @Override
    public Job getParent() {
        return y();
    }

    @Override
    public Object invoke(Object obj) {
        x((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public void x(Throwable throwable) {
        t.l0(y());
    }
}
