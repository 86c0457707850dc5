/*
 * Disposable handle owning a future. Disposing cancels it with false, so a task that is already
 * running is not interrupted.
 */
package kotlinx.coroutines;

import java.util.concurrent.Future;

final class y0_2 implements DisposableHandle {
    private final Future<?> p;

    public y0_2(Future<?> future) {
        this.p = future;
    }

    @Override
    public void dispose() {
        this.p.cancel(false);
    }

    @Override
    public String toString() {
        return "DisposableFutureHandle[" + this.p + ']';
    }
}
