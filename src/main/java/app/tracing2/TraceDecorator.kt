/*
 * Forwards start, stop and the listener to the wrapped session unchanged, and ignores chaining, so
 * no parent link is ever set between sessions.
 */
package app.tracing2

import com.quanerex.android.metrics.ChainedMetricsSession
import com.quanerex.android.metrics.MetricsListener
import com.quanerex.android.metrics.MetricsSession

/**
 * Decorator for [MetricsSession].
 */
class TraceDecorator(
    private val trace: MetricsSession
) : MetricsSession, ChainedMetricsSession {
    override fun start() = trace.start()

    override fun stop() = trace.stop()

    override fun getListener(): MetricsListener = trace.listener

    override fun chain(trace: ChainedMetricsSession) {}
}
