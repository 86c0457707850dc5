/*
 * Reports sync outcomes as analytics events, gated by the remote flag metric_send_and_save_traces.
 * Each EventSyncService hook passes its list and one path constant to sendTraceMetrics.
 * sendTraceMetrics maps every trace through TraceModelMapper and sends the events concurrently on
 * the injected dispatcher, IO by default.
 */
package com.quanerex.android.errorhandler.v2.utils.metrics.drasavel

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.events.EventSyncService
import sync.events.MetricTrace

/**
 * Turns each sync hook into one Drasavel event per trace. sendEvents, fetchEvents and deleteEvents
 * each use their own metric path.
 */
internal class DrasaVelTraceMetric(
    val factory: TraceModelMapper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : EventSyncService {
    override suspend fun sendEvents(events: List<MetricTrace>) {
        sendTraceMetrics(events, EXPIRED_TRACE_DELETED)
    }

    override suspend fun fetchEvents(events: List<MetricTrace>) {
        sendTraceMetrics(events, FAILED_INSERT_TRACE_BBDD)
    }

    override suspend fun deleteEvents(events: List<MetricTrace>) {
        sendTraceMetrics(events, SUCCESSFUL_TRACE_SENDS)
    }

    private suspend fun sendTraceMetrics(metrics: List<MetricTrace>, path: String) {
        // The flag defaults to false, so nothing is sent unless it is enabled. The check runs
        // before any dispatcher switch.
        if (!isFlagEnabled()) return
        // withContext waits for the launched child and all of its async jobs, so the hook returns
        // only after every event is sent or one has failed. An empty list finishes at once.
        withContext(dispatcher) {
            launch {
                metrics
                    .map { trace ->
                        async {
                            // An unsupported trace type makes toModel throw
                            // IllegalArgumentException, which fails this call.
                            val model = factory.toModel(trace)
                            Drasavel.eventBuilder(path)
                                .withData("team", model.team)
                                .withData("id", model.errorId)
                                .withData("number", model.number)
                                .send()
                        }
                    }
                    .awaitAll()
            }
        }
    }

    companion object {
        fun isFlagEnabled() = FeatureFlagChecker.evaluateFlag("metric_send_and_save_traces", false)
        const val EXPIRED_TRACE_DELETED = "/erroux/metrics/expired_trace_deleted"
        const val FAILED_INSERT_TRACE_BBDD = "/erroux/metrics/failed_insert_trace_bbdd"
        const val SUCCESSFUL_TRACE_SENDS = "/erroux/metrics/successful_trace_sends"
    }
}
