/*
 * Assembles the error trace sent for an error screen: buildErrorTrace first builds the app data
 * from breadcrumb state, wraps it with device and traceability details into metadata, then
 * flattens error context and metadata into one ErrorTraceDto. The only state it keeps is the
 * injected BreadcrumbProvider, which it reads for the current screen, the previous screen and the
 * breadcrumb items at build time.
 */
package app.errorhandler

import android.content.Context
import android.os.Build

import com.quanerex.android.errorhandler.v2.tracks.data.repositories.BreadcrumbProvider
import com.quanerex.android.errorhandler.v2.tracks.dto.DeviceData
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceMetadata
import com.quanerex.android.errorhandler.tracks.ErrorVisualType

import app.error.ErrorContext
import app.fury.data.AppData
import app.network7.TraceabilityDataModel

import support.getOrientation

internal class ErrorTraceBuilder(private val appContextRepository: BreadcrumbProvider) {

    /**
     * Combines the given app data with device facts read at call time (the build's manufacturer
     * and the context's current orientation as text) and the inferred requests from the
     * traceability data.
     */
    private fun buildMetadata(
        context: Context,
        traceabilityData: TraceabilityDataModel,
        appData: AppData,
    ) = ErrorTraceMetadata(
        appData = appData,
        deviceData = DeviceData(
            deviceManufacturer = Build.MANUFACTURER,
            orientation = context.getOrientation().toString(),
        ),
        inferredRequests = traceabilityData.inferredRequests,
    )

    private fun buildAppContext(
        applicationId: String?,
        traceabilityData: TraceabilityDataModel,
    ) = AppData(
        furyAppId = when {
            // A null, empty or blank application id falls back to the current screen, so "  "
            // yields getCurrentScreen() while "abc" is kept as is.
            applicationId.isNullOrBlank() -> appContextRepository.getCurrentScreen()
            else -> applicationId
        },
        lastActiveScreen = appContextRepository.getPreviousScreen(),
        rumSessionId = traceabilityData.rumSessionId,
        breadcrumb = appContextRepository.getBreadcrumb().items,
    )

    private fun buildTraceDto(
        errorContext: ErrorContext,
        metadata: ErrorTraceMetadata,
        type: ErrorVisualType
    ) = with(errorContext) {
        // The DTO takes these values by position, so their order must match its constructor; a
        // null detail is sent as an empty string.
        ErrorTraceDto(
            team,
            formattedTeamId,
            codeId,
            type.value,
            screen,
            detail ?: "",
            metadata.appData,
            customData,
            metadata.inferredRequests,
            statusCode,
            metadata.deviceData,
            requestId,
        )
    }

    /**
     * The call order is fixed by nesting: app data is built first, because the metadata holds it
     * and the DTO reads it back from there.
     */
    fun buildErrorTrace(
        context: Context,
        errorContext: ErrorContext,
        errorVisualType: ErrorVisualType,
        traceabilityData: TraceabilityDataModel,
    ) = buildTraceDto(
        errorContext = errorContext,
        metadata = buildMetadata(
            context = context,
            traceabilityData = traceabilityData,
            appData = buildAppContext(errorContext.applicationId, traceabilityData),
        ),
        type = errorVisualType
    )
}
