/*
 * Builds the track action handler from the URL query parameters and the tracking reporter, which
 * fills its pageDrasaVelTracker parameter; both are fetched when invoke runs.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.tracking4.TrackActionHandler
import app.webview.tracking.TrackingReporter
import uri.params.UrlQueryParams

internal object TrackActionHandlerFactory : (ServiceLocator) -> TrackActionHandler {
    override fun invoke(locator: ServiceLocator) = TrackActionHandler(
        queryParamsProvider = locator.getService(UrlQueryParams::class.java),
        pageDrasaVelTracker = locator.getService(TrackingReporter::class.java)
    )
}
