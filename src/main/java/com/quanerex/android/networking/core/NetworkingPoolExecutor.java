package com.quanerex.android.networking.core;

import com.quanerex.android.networking.Request;
import com.quanerex.android.networking.core.exception.InvalidExecutionException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link NetworkingPoolExecutor} is a {@link ThreadPoolExecutor} that only executes {@link
 * Request}s, submitted through {@link #submitRequest(Request)}.
 * <p>
 * The {@link NetworkingPoolExecutor#NETWORKING_POOL_SIZE} will be defined as the number of
 * processors available on the current device, having its minimum value in {@code 3}.
 */
@SuppressWarnings("deprecation")
@Deprecated
public final class NetworkingPoolExecutor extends ThreadPoolExecutor {

    // Constants
    private static final int NUMBER_OF_AVAILABLE_PROCESSORS = Runtime.getRuntime()
        .availableProcessors();
    /**
     * The pool size to override the one that is on the constructor of the {@link
     * ThreadPoolExecutor}
     */
    static final int NETWORKING_POOL_SIZE = Math.max(NUMBER_OF_AVAILABLE_PROCESSORS, 3);
    /**
     * The minimum number of concurrent requests of the pool.
     */
    private static final int MINIMUM_CONCURRENT_REQUESTS = 3;
    /**
     * Exception message that will be launched whether {@link #submit(Runnable)} or {@link
     * #submit(Callable)} tries to execute the given {@link Runnable} or {@link Callable}
     */
    private static final String NON_REQUEST_TASK_EXCEPTION_MESSAGE =
        "Cannot submit a non @Request task inside this executor.";
    /**
     * Read as milliseconds by build().
     */
    private static final int THREAD_KEEP_ALIVE = 10;

    /**
     * The {@link Request}s that are executing or are queued in the {@link #getQueue()}, by their
     * task.
     */
    private final Map<Runnable, Request> runningTasks =
        new HashMap<>(NETWORKING_POOL_SIZE);

    /**
     * {@link NetworkingPoolExecutor} constructor that will set the {@code size} of the {@link
     * ThreadPoolExecutor#corePoolSize} and {@link ThreadPoolExecutor#maximumPoolSize}
     *
     * @param corePoolSize    the size of the {@link ThreadPoolExecutor#corePoolSize}
     * @param maximumPoolSize the size of the {@link ThreadPoolExecutor#maximumPoolSize}
     * @param threadKeepAlive the {@code time} the {@link NetworkingPoolExecutor} will keep the
     *                        {@link Thread}s alive
     * @param timeUnit        the time unit of the {@code threadKeepAlive}
     * @param blockingQueue   the queue of the pending tasks
     */
    private NetworkingPoolExecutor(int corePoolSize,
        int maximumPoolSize,
        long threadKeepAlive,
        TimeUnit timeUnit,
        BlockingQueue<Runnable> blockingQueue) {

        super(
            corePoolSize,
            maximumPoolSize,
            threadKeepAlive,
            timeUnit,
            blockingQueue);
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        // The runnable here is the FutureTask passed to execute(), the same object used as the key
        // in submitRequest. Its entry is therefore removed when the task ends, even if it threw.
        // The same lock guards the plain HashMap in every method.
        synchronized (this) {
            // call to super
            super.afterExecute(runnable, throwable);

            // remove the finished task
            runningTasks.remove(runnable);
        }
    }

    @Override
    protected void beforeExecute(final Thread thread, final Runnable runnable) {
        // call to super
        super.beforeExecute(thread, runnable);
    }

    /**
     * Check if the {@link Request} with given {@code identifier} is running or queued in the
     * {@link NetworkingPoolExecutor}.
     *
     * @param identifier the identifier of the {@link Request} to check
     * @return true if the {@link Request} with given {@code identifier} is running or queued in
     * the {@link NetworkingPoolExecutor}
     */
    public boolean isTaskRunning(final int identifier) {
        synchronized (this) {
            // Queued tasks count as running, since entries leave the map only in afterExecute.
            // Several requests may share an identifier, and any match returns true.
            for (final Request request : runningTasks.values()) {
                if (request.getIdentifier() == identifier) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Although this method is inherited because of extending {@link
     * ThreadPoolExecutor}, the behavior will drop it directly.
     *
     * @throws InvalidExecutionException to let you know that you can't use this method point of the
     *                                   abstraction of {@link NetworkingPoolExecutor#submit(Runnable)}
     */
    @Override
    public <T> Future<T> submit(final Runnable ignored, @SuppressWarnings
        ("unused") T unused) {
        // Plain Runnables and Callables are refused so that every task in the pool is tracked with
        // its Request.
        throw new InvalidExecutionException(NON_REQUEST_TASK_EXCEPTION_MESSAGE);
    }

    /**
     * Executes the given {@link Request} on the {@link NetworkingPoolExecutor} and keeps track of
     * it until it finishes.
     *
     * @param request the {@link Request} to execute
     * @return the {@link FutureTask} of the {@link Request}
     * @throws NullPointerException whether the given {@link Request} is null
     */
    public FutureTask submitRequest(final Request request) {
        synchronized (this) {
            // Rejected before any tracking, so no null key or value enters the map.
            if (request == null) {
                throw new NullPointerException();
            }

            // The Request goes in as a single Callable, so the default newTaskFor wraps it in a
            // FutureTask. The cast below relies on that.
            final RunnableFuture requestFuture = newTaskFor(request);

            // Recorded before execute() so the task is tracked from the moment a thread can take
            // it. The held lock also makes afterExecute wait for this insert.
            runningTasks.put(requestFuture, request);

            try {
                execute(requestFuture);
            } catch (RejectedExecutionException e) {
                runningTasks.remove(requestFuture);
                throw e;
            }

            return (FutureTask) requestFuture;
        }
    }

    /**
     * Although this method is inherited because of extending {@link
     * ThreadPoolExecutor}, the behavior will drop it directly.
     *
     * @throws InvalidExecutionException to let you know that you can't use this method point of the
     *                                   abstraction of {@link NetworkingPoolExecutor#submit(Runnable)}
     */
    @Override
    public Future<?> submit(final Runnable ignored) {
        throw new InvalidExecutionException(NON_REQUEST_TASK_EXCEPTION_MESSAGE);
    }

    /**
     * Although this method is inherited because of extending {@link
     * ThreadPoolExecutor}, the behavior will drop it directly.
     *
     * @throws InvalidExecutionException to let you know that you can't use this method point of the
     *                                   abstraction of {@link NetworkingPoolExecutor#submit(Runnable)}
     */
    @Override
    @SuppressWarnings("unused")
    public <T> Future<T> submit(final Callable<T> ignored) {
        throw new InvalidExecutionException(NON_REQUEST_TASK_EXCEPTION_MESSAGE);
    }

    /**
     * Core and maximum sizes are equal and the queue is unbounded. There are never more than
     * NETWORKING_POOL_SIZE threads, and extra requests wait in the queue instead of being
     * rejected.
     */
    public static NetworkingPoolExecutor build() {
        return new NetworkingPoolExecutor(NETWORKING_POOL_SIZE,
            NETWORKING_POOL_SIZE,
            THREAD_KEEP_ALIVE,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    }
}
