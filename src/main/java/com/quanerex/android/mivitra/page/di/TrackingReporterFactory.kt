package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.uri.FeatureFlags
import app.webkit.tracking2.WebkitTracker
import app.webview.tracking.TrackingReporter
import session2.SessionId
import uri.params.UrlQueryParams

object TrackingReporterFactory : (ServiceLocator) -> TrackingReporter {
    @Suppress("UnknownNullness")
    override fun invoke(factory: ServiceLocator): TrackingReporter {
        // webkitVersion is a fixed literal, not read from the build. Being named amid positional
        // arguments, it must keep its position.
        return TrackingReporter(
            factory.getService(SessionId::class.java),
            webkitVersion = "11.12.1",
            factory.getService(WebkitTracker::class.java),
            factory.getService(FeatureFlags::class.java),
            factory.getService(UrlQueryParams::class.java)
        )
    }
}
