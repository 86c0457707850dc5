/*
 * Builds the tracking payload for a webkit navigation event: a single map with the target URL,
 * server-redirect flag, navigation type and success flag.
 */
package webkit.tracking

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

/**
 * Tracks a /webkit/navigation path for DrasaVel.
 *
 * This path is used for tracking the navigation events related to the WebKit library.
 */
internal class WebkitNavigationPath(
        private val targetUrl: String?,
        private val isServerRedirect: Boolean,
        private val navigationType: String,
        private val isSuccess: Boolean
) : WebkitDrasaVelPath(PATH, TrackType.APP) {

    /**
     * Only targetUrl is nullable and goes through valueOrDefault; the two flags are stored as
     * Boolean values, not strings.
     */
    override fun buildPayload() = listOf(
        mapOf(
            PATH_TARGET_URL_KEY to targetUrl.valueOrDefault(),
            PATH_IS_SERVER_REDIRECT_KEY to isServerRedirect,
            PATH_NAVIGATION_TYPE_KEY to navigationType,
            PATH_SUCCESS_KEY to isSuccess
        )
    )

    /**
     * PATH is handed to the superclass constructor; the other keys name payload fields.
     */
    companion object {
        private const val PATH = "/webkit/navigation"
        private const val PATH_TARGET_URL_KEY = "target_url"
        private const val PATH_IS_SERVER_REDIRECT_KEY = "is_server_redirect"
        private const val PATH_NAVIGATION_TYPE_KEY = "navigation_type"
        private const val PATH_SUCCESS_KEY = "is_success"
    }
}
