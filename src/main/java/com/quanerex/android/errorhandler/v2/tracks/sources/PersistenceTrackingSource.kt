/*
 * Turns each tracked error into an ErrorTrace and tries to deliver it at once, keeping it for
 * later only if delivery fails. The trace is built on the caller's thread. A coroutine in a
 * private ErrorHandlingScope then runs sendTraces and, on failure, traceCreator.
 */
package com.quanerex.android.errorhandler.v2.tracks.sources

import android.content.Context
import com.quanerex.android.errorhandler.v2.tracks.actions.SendTraces
import com.quanerex.android.errorhandler.v2.tracks.actions.TraceCreator
import com.quanerex.android.errorhandler.tracks.ErrorVisualType
import app.error.ErrorContext
import errortrace.ErrorTrace
import errortrace.toErrorTrace
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import support.ErrorHandlingScope
import app.network7.TraceabilityDataModel
import app.errorhandler.ErrorTraceBuilder
import app.errorhandler.ErrorTrackingSource

internal class PersistenceTrackingSource(
    private val traceCreator: TraceCreator,
    private val sendTraces: SendTraces,
    private val traceMapper: ErrorTraceBuilder,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ErrorTrackingSource {

    /**
     * Built once per instance on the given dispatcher, which is Default unless one is injected.
     * Every track call launches into this same scope.
     */
    private val scope = ErrorHandlingScope("PersistenceTrackingSource", dispatcher)
    override fun track(
        context: Context,
        errorContext: ErrorContext,
        errorVisualType: ErrorVisualType,
        traceabilityData: TraceabilityDataModel
    ) {
        // Building and mapping happen before the launch, so track returns without waiting for the
        // send.
        val builtTrace = traceMapper.buildErrorTrace(context, errorContext, errorVisualType, traceabilityData)
        val trace = builtTrace.toErrorTrace()
        scope.launch {
            // The trace is only stored when sending it right away fails
            val result = listOf(trace).send()
            if (result.isFailure) {
                trace.create()
            }
        }
    }

    private suspend fun ErrorTrace.create() = traceCreator(this)
    private suspend fun List<ErrorTrace>.send() = sendTraces(this)

}
