/*
 * Holds a session source, which is a no-op source by default, and a list of listeners. createTrace
 * starts a named session and notifies the listeners before returning it.
 */
package com.quanerex.android.metrics

import metrics.noop.MetricsSource
import metrics.noop.NoopMetricsSource

internal object TraceRegistry {

    private var traceFactory: MetricsSource = NoopMetricsSource()

    val listeners: MutableList<(MetricsSession) -> Unit> = mutableListOf()

    @JvmStatic
    fun createTrace(name: String): MetricsSession = traceFactory
        .startTrace(name)
        .also { notifyListeners(it) }

    @JvmStatic
    fun isEnabled(): Boolean {
        return traceFactory.enabled
    }
}
