/*
 * Builds the tracking payload for a webkit load event: one map that carries the URL, parent class,
 * container view and query parameters under fixed keys.
 */
package webkit.tracking

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

/**
 * Tracks a /webkit/load path for DrasaVel.
 *
 * This path is used for tracking the page load events of the WebKit library.
 */
internal class WebkitLoadPath(
        private val url: String?,
        private val queryParams: List<String>,
        private val parent: String,
        private val containerView: String?
) : WebkitDrasaVelPath(PATH, TrackType.APP) {

    /**
     * The nullable url and containerView pass through valueOrDefault; parent and the query
     * parameter list go in as given.
     */
    override fun buildPayload() = listOf(
        mapOf(
            PATH_URL_KEY to url.valueOrDefault(),
            PATH_PARENT_CLASS_KEY to parent,
            PATH_CONTAINER_VIEW_KEY to containerView.valueOrDefault(),
            PATH_QUERY_PARAMS_KEY to queryParams
        )
    )

    /**
     * These keys name the payload fields sent for the event.
     */
    companion object {
        private const val PATH = "/webkit/load"
        private const val PATH_URL_KEY = "url"
        private const val PATH_PARENT_CLASS_KEY = "parent_class"
        private const val PATH_CONTAINER_VIEW_KEY = "container_view"
        private const val PATH_QUERY_PARAMS_KEY = "query_params"
    }
}
