/*
 * Builds the web view tracker with the Logger2 service as its track target and the page Uri,
 * fetched with resolve rather than getService, as its deeplink.
 */
package com.quanerex.android.mivitra.page.di

import android.net.Uri
import app.common.di.ServiceLocator
import logging.Logger2
import webview.tracking.WebViewTracker

internal object WebViewTrackerFactory : (ServiceLocator) -> WebViewTracker {
    override fun invoke(locator: ServiceLocator) = WebViewTracker(
        track = locator.getService(Logger2::class.java),
        deeplink = locator.resolve(Uri::class.java)
    )
}
