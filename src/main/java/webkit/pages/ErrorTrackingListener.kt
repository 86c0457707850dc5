package webkit.pages

import app.webview.tracking.TrackingReporter
import com.quanerex.android.mivitra.component.errors.WebkitError
import webkit.interceptors.ComponentLoadFinishedInterceptor

/**
 * Sends a tracking method when the view has finished loading *without errors*.
 */
class ErrorTrackingListener(private val pageDrasaVelTracker: TrackingReporter) : ComponentLoadFinishedInterceptor {

    override suspend fun onLoadFinished(url: String?, error: WebkitError?) {
        // Tracks only when no error arrived. Any WebkitError skips tracking.
        if (error == null) {
            pageDrasaVelTracker.trackPage(url)
        }
    }
}
