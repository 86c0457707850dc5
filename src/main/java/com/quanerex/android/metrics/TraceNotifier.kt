/*
 * Wraps a new session in a CloggedTrace and passes it to each registered listener in list order.
 */
package com.quanerex.android.metrics

import metrics.CloggedTrace

internal fun TraceRegistry.notifyListeners(trace: MetricsSession) {
    val clogged = CloggedTrace(trace)
    listeners.forEach { it(clogged) }
}
