/*
 * Keeps at most one metrics session per WebviewMetrics name, created through TraceRegistry only
 * when tracing was enabled at construction.
 */
package com.quanerex.android.mivitra.landing.injectors.tracing

import com.quanerex.android.metrics.MetricsSession
import com.quanerex.android.metrics.TraceRegistry

internal class WebviewMetricsTracker {
    private var activeMetrics = HashMap<String, MetricsSession>()
    /**
     * Read once; an IllegalStateException from the registry disables tracing for this instance.
     */
    private val enabled: Boolean = try {
        TraceRegistry.isEnabled()
    } catch (e: IllegalStateException) {
        false
    }

    fun addAttributes(param: WebviewMetrics, attributes: Map<String, String>) {
        activeMetrics[param.name]?.listener?.apply {
            // Both context attributes are reset to null before the supplied entries, which may
            // override them.
            setAttribute("caller_context", null)
            setAttribute("screen_context", null)
            attributes.forEach { entry -> setAttribute(entry.key, entry.value.toString()) }
        }
    }

    fun start(param: WebviewMetrics): Boolean {
        if (enabled) {
            // Replaces any earlier session for the same name without stopping it.
            activeMetrics[param.name] = TraceRegistry.createTrace(param.value)
            activeMetrics[param.name]?.start()
            return true
        }
        return false
    }

    fun clear() {
        activeMetrics.clear()
    }

    fun stop(param: WebviewMetrics) {
        activeMetrics[param.name]?.stop()
    }
}
