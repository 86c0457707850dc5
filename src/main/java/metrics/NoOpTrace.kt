package metrics

import com.quanerex.android.metrics.MetricsListener
import com.quanerex.android.metrics.MetricsSession
import com.quanerex.android.metrics.Trackable

/**
 * A simple [MetricsSession] that does nothing at all.
 *
 * All function calls exected for [NoOpTrace] won't function at all. This class exists just to have a dummy trace where
 * needed, and hide trace non-null checks (will return non-null values always).
 */
internal class NoOpTrace(private val name: String) : MetricsSession {

    /**
     * Drops every event, so listener calls on a no-op trace have no effect.
     */
    internal class NoOpTraceContext : MetricsListener {
        override fun setAttribute(name: String, value: String?) {}
    }

    internal class NoOpTraceCounter : Trackable

    private val context: MetricsListener = NoOpTraceContext()
    private val counter: Trackable = NoOpTraceCounter()

    override fun getListener(): MetricsListener = context

    /**
     * Both start and stop do nothing, unlike CloggedTrace, where they throw.
     */
    override fun start() {}

    override fun stop() {}
}
