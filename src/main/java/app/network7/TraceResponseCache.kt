/*
 * Keeps in memory the latest few responses that carry a non-empty x-request-id header and whose
 * URL contains none of the excluded fragments. The interceptor writes each response through
 * cacheResponse, and getRecentResponses returns only those whose request was sent within the last
 * ten seconds. Both paths lock on the same list, so calls from different threads do not
 * interleave.
 */
package app.network7

import java.util.Calendar
import okhttp3.Response

internal object TraceResponseCache {
    private const val RESPONSES_SIZE = 5
    /**
     * The value is in milliseconds, because it is subtracted from the current time in millis and
     * compared with sentRequestAtMillis, so 10 * 1000 means ten seconds.
     */
    private const val MAX_ALIVE_TIME = 10 * 1000

    /**
     * Each entry is matched as a substring of the full URL string, so "/devices/" excludes any URL
     * on any host whose text contains that path.
     */
    private val excludedUrls = listOf(
        "https://api.shop.example/analytics/catalog/validate",
        "https://api.shop.example/v1/behavioral/opmode/predictions",
        "https://api.shop.example/inspector/track",
        "https://api.shop.example/tracks",
        "https://api.shop.example/merch/middle-end",
        "https://mobile.payments.example/ignite",
        "https://mobile.payments.example/platforms/android/versions",
        "https://mobile.payments.example/beta/users/configurations/locale",
        "https://frontend.shop.example/loyal_middleend/apps/setup",
        "https://http2.cdn.example",
        "/devices/"
    )
    private val responses: MutableList<Response> = mutableListOf()

    fun cacheResponse(res: Response) = synchronized(responses) {
        if (isCacheable(res)) {
            // With a limit of 5, a sixth cacheable response first evicts the oldest entry, so the
            // list never holds more than five responses.
            if (responses.size >= RESPONSES_SIZE) {
                responses.removeFirst()
            }
            responses.add(res)
        }
    }

    fun getRecentResponses(): List<Response> = synchronized(responses) { recentResponses() }

    /**
     * Stale entries are only filtered out of the returned copy and stay in the list until newer
     * responses evict them.
     */
    private fun recentResponses(): List<Response> = responses.filter { isFresh(it) }

    private fun isRecent(response: Response) =
        response.sentRequestAtMillis > (Calendar.getInstance().timeInMillis - MAX_ALIVE_TIME)

    private fun isExcludedUrl(response: Response): Boolean {
        excludedUrls.forEach {
            if (response.request.url.toString().contains(it)) {
                return true
            }
        }
        return false
    }

    private fun isCacheable(response: Response): Boolean {
        val id = response.header("x-request-id")
        return !id.isNullOrEmpty() && !isExcludedUrl(response)
    }

    private fun isFresh(response: Response) = isRecent(response)
}
