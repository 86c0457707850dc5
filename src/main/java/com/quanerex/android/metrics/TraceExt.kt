package com.quanerex.android.metrics

import app.tracing2.SpanTraceDecorator
import app.tracing2.TraceDecorator
import sessions.MetricsSessionGroup
import metrics.MetricsTracker

/**
 * Converts this [MetricsSession] to a [ChainedMetricsSession]. A [MetricsTracker], or the first one
 * found inside a [MetricsSessionGroup], is wrapped with its span builder; any other session is
 * wrapped in a [TraceDecorator].
 */
public fun MetricsSession.asSpan(): ChainedMetricsSession {
    // A session that is already chained is returned as is, so calling asSpan twice never wraps it
    // again.
    return when (this) {
        is ChainedMetricsSession -> this
        is MetricsSessionGroup -> {
            // Only the first tracker in the group is used; with no tracker, the whole group is
            // wrapped instead.
            val mh = sessions.find { it is MetricsTracker }
            mh?.asSpan() ?: TraceDecorator(this)
        }

        is MetricsTracker -> SpanTraceDecorator(this, component.spanBuilder) { this.session }
        else -> TraceDecorator(this)
    }
}
