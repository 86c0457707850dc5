/*
 * Runs compute at most once and routes the outcome to callbacks, tracking progress in an atomic
 * state: 0 fresh, 1 running, 2 cancelled, 3 succeeded, 4 failed.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThreadedTask<T> implements Runnable {

    protected abstract T compute() throws Exception;

    protected abstract void onCancelled();

    protected abstract void onComplete(T result);

    protected abstract void onError(Exception error);

    protected abstract void onSuccess(T result);

    protected final AtomicInteger state = new AtomicInteger(0);

    public void cancel() {
        // Cancel takes effect only from state 0, so a started or already cancelled task never
        // fires onCancelled.
        if (state.compareAndSet(0, 2))
            onCancelled();
    }

    @Override
    public final void run() {
        // This compare-and-set keeps compute from running twice or after cancel.
        if (state.compareAndSet(0, 1)) {
            T result;
            try {
                result = compute();
            } catch (Exception e) {
                this.state.set(4);
                onError(e);
                return;
            }
            this.state.set(3);
            try {
                onSuccess(result);
            } finally {
                // onComplete runs even if onSuccess throws, but is skipped on error.
                onComplete(result);
            }
        }
    }
}
