/*
 * A tracking path that reports a rendered page as a VIEW track to /webkit/page, with the page
 * title as its only field.
 */
package webkit.tracking2

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

/**
 * Rendered page tracking path.
 */
class PagePath(private val viewTitle: String?) : WebkitDrasaVelPath(
    path = PATH,
    trackType = TrackType.VIEW
) {

    /**
     * Returns a single map whose view_title is the title after valueOrDefault.
     */
    override fun buildPayload(): List<Map<String, Any?>> {
        return listOf(
            mapOf(
                VIEW_TITLE to viewTitle.valueOrDefault()
            )
        )
    }

    /**
     * Field name and event path for page tracking.
     */
    companion object {
        private const val VIEW_TITLE = "view_title"
        private const val PATH = "/webkit/page"
    }
}
