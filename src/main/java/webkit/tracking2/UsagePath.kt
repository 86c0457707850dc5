/*
 * Defines the usage tracking event sent to PATH with the app track type, reporting the url, its
 * query parameter list and the isConfigured flag.
 */
package webkit.tracking2

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

/**
 * Usage tracking path.
 */
class UsagePath(
    private val url: String?,
    private val queryParams: List<String>,
    private val isConfigured: Boolean
) : WebkitDrasaVelPath(
    path = PATH,
    trackType = TrackType.APP
) {

    override fun buildPayload(): List<Map<String, Any?>> {
        return listOf(
            mapOf(
                VERSION_WEBKIT to API1,
                IS_CONFIGURED to isConfigured,
                QUERY_PARAMS to queryParams,
                "url" to url.valueOrDefault().obfuscateURL()
            )
        )
    }

    companion object {
        private const val API1 = "v2"
        private const val VERSION_WEBKIT = "version_webkit"
        private const val IS_CONFIGURED = "is_configured"
        private const val QUERY_PARAMS = "query_params"
        private const val PATH = "/webkit/usage"
    }
}
