package tracking

import com.quanerex.android.drasavel.Drasavel
import java.util.Locale

/**
 * The user blocker's event tracker: each event goes to Drasavel under the current flow, e.g. flow
 * "USER_BLOCKER" and event "REDIRECT/LOAD" give "/user_blocker/redirect/load", with its label and
 * data.
 */
class AnalyticsTracker private constructor() {

    private var flowName = ""

    fun setFlowName(flowName: String) {
        this.flowName = flowName
    }

    /** The flow's path segment, the one every event and screen of the flow starts with. */
    fun getBasePath(): String = flowName.lowercase(Locale.ROOT)

    @JvmOverloads
    fun track(event: String, label: String?, data: Map<String, String?> = emptyMap()) {
        val builder = Drasavel.eventBuilder("/" + getBasePath() + "/" + event.lowercase(Locale.ROOT))
        builder.setViewContext(getBasePath())
        if (!label.isNullOrEmpty()) {
            builder.putValue("label", label)
        }
        builder.putAll(data)
        builder.send()
    }

    fun trackEvent(event: String, label: String?, data: Map<String, String?>) = track(event, label, data)

    fun trackError(event: String, data: Map<String, String?>) = track(event, null, data)

    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
