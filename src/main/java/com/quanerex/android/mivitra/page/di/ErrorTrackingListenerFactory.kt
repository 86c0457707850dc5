/*
 * Creates an ErrorTrackingListener wired to the locator's TrackingReporter, building a new
 * listener each time the factory is invoked.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webview.tracking.TrackingReporter
import webkit.pages.ErrorTrackingListener

internal object ErrorTrackingListenerFactory : Function1<ServiceLocator, ErrorTrackingListener> {
    override fun invoke(module: ServiceLocator): ErrorTrackingListener = ErrorTrackingListener(
        module.getService(TrackingReporter::class.java)
    )
}
