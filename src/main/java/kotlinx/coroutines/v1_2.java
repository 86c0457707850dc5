/*
 * Static entry points that forward every call to x1_2, except g, which goes to w1_2. The overloads
 * taking mask and marker pass them on unchanged. x1_2 nulls the argument when bit 0 of mask is set
 * and calls back into the plain forms here, so b reaches a, d reaches c and f reaches e.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.coroutines.CoroutineContext;

public final class v1_2 {
    public static final a0_2 a(Job parent) {
        return x1_2.a(parent);
    }

    public static a0_2 b(Job parent, int mask, Object marker) {
        return x1_2.b(parent, mask, marker);
    }

    /**
     * Cancels the job found in context, if any, with cause.
     */
    public static final void c(CoroutineContext context, CancellationException cause) {
        x1_2.c(context, cause);
    }

    public static void d(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        x1_2.d(context, cause, mask, marker);
    }

    /**
     * Cancels the children of the context's job, not the job itself.
     */
    public static final void e(CoroutineContext context, CancellationException cause) {
        x1_2.e(context, cause);
    }

    public static void f(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        x1_2.f(context, cause, mask, marker);
    }

    public static final void g(o_2<?> continuation, Future<?> future) {
        w1_2.a(continuation, future);
    }

    public static final DisposableHandle h(Job job, DisposableHandle handle) {
        return x1_2.g(job, handle);
    }

    /**
     * Throws the job's cancellation exception when the context's job is inactive; a context
     * without a job passes.
     */
    public static final void i(CoroutineContext context) {
        x1_2.h(context);
    }

    public static final void j(Job job) {
        x1_2.i(job);
    }
}
