package app.logout2

import logout.RequestRejectedData
import java.util.Date
import okhttp3.Request

/**
 * Tracks recent requests to avoid requesting the same url
 * too many times in a short period of time.
 * This is particularly usefull for avoiding unnecessary logout requests
 *
 * A `Request` may be marked to be tracked if it was already intercepted
 * and the user is currently waiting for a reply, it's a legacy logout request
 * or any other request that we want to avoid repeating in such short period.
 */
class RecentRequestTracker {
    /**
     * Oldest first, so index 0 is the entry to drop when trimming.
     */
    private val recentRequests = ArrayList<RequestRejectedData>(HISTORY_BUFFER_SIZE)

    /**
     * Records the full URL with the current time in milliseconds.
     */
    fun track(request: Request) {
        recentRequests.add(
            RequestRejectedData(
                request.url.toUrl().toString(),
                Date().time
            )
        )

        // Cleanup
        if (recentRequests.size >= HISTORY_BUFFER_SIZE) {
            // Drops the oldest entry once the size reaches the limit, so the list stays bounded.
            recentRequests.removeAt(0)
        }
    }

    /**
     * True only if this exact URL was tracked within the last 15 seconds, bounds included.
     */
    fun wasRecentlyRequested(request: Request): Boolean {
        val url = request.url.toUrl().toString()
        val now = Date().time

        recentRequests.filter { it.url == url }.forEach {
            // E.g. tracked at 1000 ms and checked at 16000 ms still counts (15000 <= 15000).
            if (now - it.time <= HISTORY_BUFFER_SIZE_TIME) return true
        }

        return false
    }

    companion object {
        // Session requests will be stored here for their future verification
        private const val HISTORY_BUFFER_SIZE = 10

        // Requests inside this time frame will be considered as valid
        private const val HISTORY_BUFFER_SIZE_TIME = 15_000L
    }
}
