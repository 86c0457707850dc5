/*
 * Sends an error trace to the backend in the background and logs the outcome. track starts a
 * coroutine and returns at once. The coroutine builds the trace and submits it on the IO
 * dispatcher. If anything fails, the failure is logged. When a feature flag is enabled, it is also
 * reported to CrashTracker along with the error context's code.
 */
package com.quanerex.android.errorhandler.v2.tracks.sources

import android.content.Context
import android.util.Log
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.errorhandler.v2.tracks.ErrorTrackerManager
import com.quanerex.android.errorhandler.tracks.ErrorVisualType
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import app.error.ErrorContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network7.TraceabilityDataModel
import app.errorhandler.ErrorTraceBuilder
import app.errorhandler.ErrorTrackingSource

internal class ErrorUxTrackingSource(
    private val service: ErrorTraceApi,
    private val traceMapper: ErrorTraceBuilder
) : ErrorTrackingSource {

    override fun track(
        context: Context,
        errorContext: ErrorContext,
        errorVisualType: ErrorVisualType,
        traceabilityData: TraceabilityDataModel
    ) {
        // Each call creates a fresh MainScope, so the coroutine's lifetime does not depend on the
        // caller.
        MainScope().launch {
            runCatching {
                // Building and submitting both run inside this block, so a failure in the mapper
                // also reaches onFailure.
                withContext(Dispatchers.IO) {
                    val errorTrackerDto =
                        traceMapper.buildErrorTrace(context, errorContext, errorVisualType, traceabilityData)
                    // The single trace is wrapped in a list because the API accepts a batch.
                    service.submitErrorTrace(listOf(errorTrackerDto))
                    Log.i(
                        ErrorTrackerManager::class.java.simpleName,
                        "Trace submission succeeded $errorTrackerDto "
                    )
                }
            }.onFailure { error ->
                Log.e(
                    ErrorTrackerManager::class.java.simpleName,
                    "Trace submission failed ",
                    error
                )
                // The flag is read only on failure and is treated as false when it is unset.
                if(isBugsnagTrackingEnabled(context)) {
                    reportSubmissionFailure(
                        errorContext = errorContext,
                        error = error ?: Throwable("Undefined exception")
                    )
                }
            }
        }
    }

    /**
     * Attaches the error context's codeId as error_code metadata and wraps the failure as the
     * cause of a TrackableException.
     */
    private fun reportSubmissionFailure(errorContext: ErrorContext, error: Throwable) {
        CrashTracker.logExceptionWithMetadata(
            mapOf("error_code" to errorContext.codeId),
            TrackableException("Failure sending track to backend", error)
        )
    }

    fun isBugsnagTrackingEnabled(context: Context) =
        FeatureFlagChecker.isFeatureEnabled(
            context, "errorux_track_to_bugsnag_enabled", false
        )

}
