package metrics.noop

import com.quanerex.android.metrics.MetricsSession

/**
 * Where the traces come from.
 */
interface MetricsSource {
    val enabled: Boolean

    fun startTrace(name: String): MetricsSession
}
