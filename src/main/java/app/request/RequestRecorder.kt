/*
 * Binds one request to a tracker and records it there when executed.
 */
package app.request

import app.logout2.RecentRequestTracker
import okhttp3.Request

class RequestRecorder(
    private val repository: RecentRequestTracker,
    private val request: Request
) {
    fun execute() {
        repository.track(request)
    }
}
