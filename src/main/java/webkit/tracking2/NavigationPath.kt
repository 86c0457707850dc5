package webkit.tracking2

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

/**
 * Navigation tracking path.
 */
class NavigationPath(
    private val url: String?,
    private val isServerRedirect: Boolean,
    private val navigationType: String
) : WebkitDrasaVelPath(
    path = PATH,
    trackType = TrackType.APP
) {

    override fun buildPayload(): List<Map<String, Any?>> {
        return listOf(
            mapOf(
                IS_SERVER_REDIRECT to isServerRedirect,
                NAVIGATION_TYPE to navigationType,
                "url" to url.valueOrDefault().obfuscateURL()
            )
        )
    }

    /**
     * Field names and event path for navigation tracking.
     */
    companion object {
        private const val IS_SERVER_REDIRECT = "is_server_redirect"
        private const val NAVIGATION_TYPE = "navigation_type"
        private const val PATH = "/webkit/navigation"
    }
}
