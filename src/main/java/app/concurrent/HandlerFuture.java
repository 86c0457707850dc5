/*
 * Wraps a FutureTask, built from a Callable or from a Runnable plus a fixed result, and exposes it
 * as both a RunnableFuture and a ScheduledFuture. Cancellation, completion checks, the blocking
 * get calls and run all delegate straight to the inner task. A result therefore becomes available
 * to get only after some thread has called run. The Delayed methods throw
 * UnsupportedOperationException, so these futures cannot be ordered or asked for a remaining
 * delay.
 */
package app.concurrent;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HandlerFuture<V> implements RunnableFuture<V>, ScheduledFuture<V> {

    private final Handler handler;
    private final FutureTask<V> futureTask;

    public HandlerFuture(Handler handler, Callable<V> callable) {
        this.handler = handler;
        this.futureTask = new FutureTask<>(callable);
    }

    /**
     * The task completes with resultValue once the runnable returns normally.
     */
    public HandlerFuture(Handler handler, Runnable runnable, V resultValue) {
        this.handler = handler;
        this.futureTask = new FutureTask<>(runnable, resultValue);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return futureTask.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return futureTask.isCancelled();
    }

    @Override
    public boolean isDone() {
        return futureTask.isDone();
    }

    @Override
    public V get()
            throws InterruptedException, ExecutionException {
        return futureTask.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return futureTask.get(timeout, unit);
    }

    @Override
    public int compareTo(Delayed o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getDelay(TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void run() {
        futureTask.run();
    }
}
