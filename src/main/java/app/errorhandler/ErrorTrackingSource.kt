/*
 * Each track call takes four non-null arguments: the Android context, the error's context, how the
 * error was displayed, and its traceability data.
 */
package app.errorhandler

import android.content.Context
import app.error.ErrorContext
import app.network7.TraceabilityDataModel
import com.quanerex.android.errorhandler.tracks.ErrorVisualType

/**
 * One place a shown error is reported to.
 */
interface ErrorTrackingSource {
    fun track(
        context: Context,
        errorContext: ErrorContext,
        errorVisualType: ErrorVisualType,
        traceabilityData: TraceabilityDataModel
    )
}
