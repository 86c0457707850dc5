/*
 * A metrics source that reports itself as disabled and returns a new NoOpTrace for each startTrace
 * call, logging a warning every time.
 */
package metrics.noop

import android.util.Log
import com.quanerex.android.metrics.MetricsSession
import metrics.NoOpTrace

open class NoopMetricsSource : MetricsSource {
    override val enabled: Boolean = false

    override fun startTrace(name: String): MetricsSession {
        val noopTrace = NoOpTrace(name)
        Log.w("Metrics", "Noop source under usage. This trace won't have interactions.")
        return noopTrace
    }
}
