/*
 * Sends one analytics view per tracked error, built from the error context and visual type. Blank
 * application id and screen values are filled in from the breadcrumb provider. track is the only
 * entry point, and the two private extension helpers run while the view's data is being assembled.
 */
package com.quanerex.android.errorhandler.v2.tracks.sources

import android.content.Context
import com.quanerex.android.errorhandler.v2.tracks.data.repositories.BreadcrumbProvider
import com.quanerex.android.errorhandler.tracks.ErrorVisualType
import com.quanerex.android.drasavel.Drasavel
import app.error.ErrorContext
import app.network7.TraceabilityDataModel
import app.errorhandler.ErrorTrackingSource

/**
 * Reports each error as a Drasavel view under "/error/generic". No coroutine is started, so all of
 * this runs on the caller's thread.
 */
internal class DrasavelTrackingSource(
    private val applicationContextRepository: BreadcrumbProvider,
) : ErrorTrackingSource {

    /**
     * context and traceabilityData are not read here; only errorContext and errorVisualType feed
     * the view.
     */
    override fun track(
        context: Context,
        errorContext: ErrorContext,
        errorVisualType: ErrorVisualType,
        traceabilityData: TraceabilityDataModel
    ) {
        Drasavel.viewBuilder("/error/generic")
            .withData("team", errorContext.team)
            .withData("id", errorContext.codeId)
            .withData("visual_type", errorVisualType.value)
            .withData("number", errorContext.formattedTeamId)
            .withData("screen", errorContext.screen)
            .withData("fury_application_id", errorContext.applicationId.fallbackApplicationId())
            .withData("screen", errorContext.screen.fallbackScreen())
            .withData("error_code", errorContext.statusCode)
            .send()
    }

    /**
     * Null, empty or whitespace-only values are replaced by the provider's getCurrentScreen
     * result, which may itself be null. Any other value passes through unchanged.
     */
    private fun String?.fallbackApplicationId(): String? {
        return if (this.isNullOrBlank()) {
            applicationContextRepository.getCurrentScreen()
        } else {
            this
        }
    }

    /**
     * Same rule as the helper above, but a blank screen falls back to getPreviousScreen.
     */
    private fun String?.fallbackScreen(): String? {
        return if (this.isNullOrBlank()) {
            applicationContextRepository.getPreviousScreen()
        } else {
            this
        }
    }
}
