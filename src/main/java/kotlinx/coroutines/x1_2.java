/*
 * Job helpers behind v1_2: cancelling a context's job or its children, checking that a job is
 * active, and registering a completion handler.
 */
package kotlinx.coroutines;

import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.Sequence;

final class x1_2 {
    /**
     * Leaves the job itself active, and each child gets the same cause. With no Job in context
     * nothing happens.
     */
    public static final void e(CoroutineContext context, CancellationException cause) {
        Job job = context.get(Job.Key);
        if (job != null) {
            Sequence<Job> children = job.getChildren();
            if (children != null) {
                for (Iterator<Job> iterator = children.iterator(); iterator.hasNext();) {
                    Job child = iterator.next();
                    child.cancel(cause);
                }
            }
        }
    }

    public static final a0_2 a(Job parent) {
        return new u1_2(parent);
    }

    // Default-argument bridge: bit 0 of mask means the parent was omitted.
    public static a0_2 b(Job parent, int mask, Object marker) {
        return v1_2.a((mask & 1) != 0 ? null : parent);
    }

    /**
     * Does nothing when context carries no Job; cause may be null.
     */
    public static final void c(CoroutineContext context, CancellationException cause) {
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }
    }

    // Default-argument bridge: bit 0 of mask means the cause was omitted.
    public static void d(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        v1_2.c(context, (mask & 1) != 0 ? null : cause);
    }

    // Default-argument bridge: bit 0 of mask means the cause was omitted.
    public static void f(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        v1_2.e(context, (mask & 1) != 0 ? null : cause);
    }

    public static final DisposableHandle g(Job job, DisposableHandle handle) {
        // Returns the registration handle from invokeOnCompletion, not the handle passed in.
        return job.invokeOnCompletion(new b1_2(handle));
    }

    /**
     * A context without a Job never throws here.
     */
    public static final void h(CoroutineContext context) {
        Job job = context.get(Job.Key);
        if (job != null) {
            v1_2.j(job);
        }
    }

    public static final void i(Job job) {
        if (!job.isActive()) {
            // The thrown exception comes from the job itself, so callers see the job's own
            // cancellation exception rather than a new one.
            throw job.getCancellationException();
        }
    }
}
