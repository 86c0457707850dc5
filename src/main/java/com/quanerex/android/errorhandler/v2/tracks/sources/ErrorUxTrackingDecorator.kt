/*
 * Wraps an ErrorTraceApi and deletes submitted traces from the EventSyncService once the wrapped
 * submission succeeds.
 */
package com.quanerex.android.errorhandler.v2.tracks.sources

import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import sync.events.EventSyncService

class ErrorUxTrackingDecorator(
    private val errorUxTrackingService: ErrorTraceApi,
    private val traceMetric: EventSyncService
) : ErrorTraceApi {

    /**
     * On failure nothing is deleted, and getOrThrow rethrows the error.
     */
    override suspend fun submitErrorTrace(traces: List<ErrorTraceDto>) =
        runCatching { errorUxTrackingService.submitErrorTrace(traces) }
            .onSuccess { traceMetric.deleteEvents(traces) }
            .getOrThrow()

}
