/*
 * A tracking path that sends a page event as an EVENT track to /webkit/event, carrying category,
 * action, value and label in one payload.
 */
package webkit.tracking2

import com.quanerex.android.drasavel.TrackType
import com.quanerex.android.mivitra.utils.tracker.drasavel.WebkitDrasaVelPath

/**
 * Page event tracking path.
 */
class EventPath(
    private val category: String?,
    private val action: String?,
    private val value: Int?,
    private val label: String?
) : WebkitDrasaVelPath(
    path = PATH,
    trackType = TrackType.EVENT
) {

    /**
     * Builds a one-element list holding one map; the three text fields pass through
     * valueOrDefault, while value is put in as given, so a null value stays null in the payload.
     */
    override fun buildPayload(): List<Map<String, Any?>> {
        return listOf(
            mapOf(
                CATEGORY to category.valueOrDefault(),
                ACTION to action.valueOrDefault(),
                VALUE to value,
                LABEL to label.valueOrDefault()
            )
        )
    }

    /**
     * Field names and event path for page events.
     */
    companion object {
        private const val CATEGORY = "category"
        private const val ACTION = "action"
        private const val VALUE = "value"
        private const val LABEL = "label"
        private const val PATH = "/webkit/event"
    }
}
