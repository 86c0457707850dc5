/*
 * Sends one error event to every tracking source enabled at call time, after checking that the
 * error context has its code set. Each call reads one traceability data model from a lazily
 * created sink and passes that same model, with the context and visual type, to each source.
 */
package com.quanerex.android.errorhandler.v2.tracks

import android.content.Context
import app.error.ErrorContext
import com.quanerex.android.errorhandler.v2.di.DependencyProvider
import com.quanerex.android.errorhandler.tracks.ErrorVisualType

/**
 * This class is responsible for tracking errors
 */
object ErrorTrackerManager {
    private val traceabilityDataSource by lazy { DependencyProvider.createErrorEventSink() }

    fun track(errorContext: ErrorContext, errorVisualType: ErrorVisualType, context: Context) {
        // Fails fast here so that no source ever gets a context without a code.
        if (!errorContext.isErrorCodeInitialized()) {
            throw UninitializedPropertyAccessException("Property 'codeId' of ErrorContext should be initialized before using it")
        }
        val traceabilityData = traceabilityDataSource.getDataModel()
        ErrorTrackingSourcesHolder.getTrackingSources(context).forEach { trackingSource ->
            trackingSource.track(context, errorContext, errorVisualType, traceabilityData)
        }
    }
}
