/*
 * Wraps a MetricsSession so its listener stays reachable through getListener, while start and stop
 * always throw IllegalStateException.
 */
package metrics

import com.quanerex.android.metrics.MetricsListener
import com.quanerex.android.metrics.MetricsSession

/**
 * Clogged traces are traces which have their start/stop operations unavailable.
 */
internal class CloggedTrace(private val trace: MetricsSession) : MetricsSession {

    /**
     * The listener is read from the wrapped session on every call, not cached.
     */
    override fun getListener(): MetricsListener = trace.listener

    override fun start() {
        throw IllegalStateException("This type of trace doesn't allow start/stop ops. as it's in a clogged state")
    }

    override fun stop() {
        throw IllegalStateException("This type of trace doesn't allow start/stop ops. as it's in a clogged state")
    }
}
