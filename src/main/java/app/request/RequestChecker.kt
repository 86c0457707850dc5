/*
 * Binds one request to a tracker and asks whether it was recently requested.
 */
package app.request

import app.logout2.RecentRequestTracker
import okhttp3.Request

class RequestChecker(
    private val repository: RecentRequestTracker,
    private val request: Request
) {
    fun isCached(): Boolean = repository.wasRecentlyRequested(request)
}
