/*
 * Picks the field-copying conversion that matches a trace's runtime type.
 */
package com.quanerex.android.errorhandler.v2.utils.metrics.drasavel

import com.quanerex.android.errorhandler.v2.tracks.data.database.TraceEntity
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import errortrace.ErrorTrace
import sync.events.MetricTrace

internal class TraceModelMapper {
    /**
     * Only TraceEntity, ErrorTrace and ErrorTraceDto are handled. Any other MetricTrace, including
     * TraceModel itself, throws IllegalArgumentException.
     */
    fun toModel(trace: MetricTrace): TraceModel = when (trace) {
        is TraceEntity -> trace.fromStoredTrace()
        is ErrorTrace -> trace.fromTrace()
        is ErrorTraceDto -> trace.fromErrorTraceDto()
        else -> throw IllegalArgumentException("Unknown trace type")
    }
}
