/*
 * Resumes a dispatched task's continuation in one of three ways: directly on the calling thread,
 * through the continuation's dispatcher, or via the current thread's event loop when the
 * dispatcher reports no dispatch is needed.
 */
package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.ThreadContextKt

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = c()
    // Mode 4 resumes the continuation in place instead of going through its dispatcher
    val undispatched = mode == 4
    // Direct resumption also applies when the delegate is not a DispatchedContinuation, or when
    // mode's cancellable flag differs from r's. For example, modes 1 and 2 match each other, but 0
    // against 1 does not.
    if (undispatched || delegate !is DispatchedContinuation<*> || mode.isCancellableMode != r.isCancellableMode) {
        resume(delegate, undispatched)
    } else {
        val dispatcher = delegate.s
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            e()
        }
    }
}

private fun DispatchedTask<*>.e() {
    // Run the task on the current thread's event loop, or queue it there when that loop is already busy
    val eventLoop = p2_2.a.b()
    if (eventLoop.j0()) {
        eventLoop.X(this)
    } else {
        // b0(true) is paired with H(true) in the finally block, so the closing call runs even when
        // the resume or the loop throws.
        eventLoop.b0(true)
        try {
            resume(c(), true)
            // Keep processing while the event loop reports more work
            while (eventLoop.x0()) {}
        } catch (e: Throwable) {
            g(e, null)
        } finally {
            eventLoop.H(true)
        }
    }
}

internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    val state = h()
    val exception = d(state)
    val result = if (exception != null) Result.failure(exception) else Result.success(f<T>(state))
    when {
        undispatched -> {
            val continuation = delegate as DispatchedContinuation<T>
            val inner = continuation.t
            val countOrElement = continuation.v
            val context = inner.context
            val oldValue = ThreadContextKt.c(context, countOrElement)
            // A completion is sought only when c returned something other than ThreadContextKt.a.
            // Afterwards the old context value is restored, unless that completion exists and its
            // Q0() returns false.
            val undispatchedCompletion = if (oldValue !== ThreadContextKt.a) {
                CoroutineContextKt.g(inner, context, oldValue)
            } else {
                null
            }
            try {
                continuation.t.resumeWith(result)
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.Q0()) {
                    ThreadContextKt.a(context, oldValue)
                }
            }
        }
        else -> delegate.resumeWith(result)
    }
}

internal val Int.isCancellableMode get() = this == 1 || this == 2
internal val Int.isReusableMode get() = this == 2
