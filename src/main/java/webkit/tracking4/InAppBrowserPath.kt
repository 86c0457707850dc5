/*
 * Tracks in-app browser visits as an APP event on /webkit/in_app_browser, with one payload map
 * holding the processed URL and the list of query parameters.
 */
package webkit.tracking4

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

class InAppBrowserPath(private val url: String?, private val queryParams: List<String>) : WebkitDrasaVelPath(
    "/webkit/in_app_browser", TrackType.APP
) {

    override fun buildPayload(): List<Map<String, Any>> {
        val hashMap = hashMapOf<String, Any>(
            "url" to url.valueOrDefault().obfuscateURL(),
            "query_params" to queryParams
        )

        return listOf(hashMap)
    }
}
