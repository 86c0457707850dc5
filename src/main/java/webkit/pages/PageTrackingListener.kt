package webkit.pages

import app.webview.tracking.TrackingReporter
import webview.WebViewProviderResult
import webview.interceptors.LoadFinishedInterceptor

/**
 * Sends a tracking method when the view has finished loading *without errors*.
 */
class PageTrackingListener(
    private val pageDrasaVelTracker: TrackingReporter
) : LoadFinishedInterceptor {

    override suspend fun onPageLoadResult(url: String?, result: WebViewProviderResult.HeadersResult?) {
        // A null result is the no-error case, and only then is the page tracked.
        if (result == null) {
            pageDrasaVelTracker.trackPage(url)
        }
    }
}
