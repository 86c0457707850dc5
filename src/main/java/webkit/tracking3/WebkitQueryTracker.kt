package webkit.tracking3

import app.webkit.tracking2.WebkitTracker
import app.webkit.tracking2.WebkitTrackerWrapper
import session2.SessionId
import webkit.tracking4.InAppBrowserPath

/**
 * Sends tracking events related to WebKit query params treatment.
 */
class WebkitQueryTracker(
    trackId: SessionId,
    webkitVersion: String,
    drasaVelTrackerWrapper: WebkitTracker
) : WebkitTrackerWrapper(trackId, webkitVersion, drasaVelTrackerWrapper) {

    /**
     * Broadcasts the given url and it's query params.
     * @param url Url to send. It can be null.
     * @param queryParams List of query params to send.
     */
    fun trackQueryParams(url: String?, queryParams: List<String>) {
        // The url is forwarded as given, including null, together with the query param list.
        track(InAppBrowserPath(url, queryParams))
    }
}
