/*
 * Checks a "track_analytics" request from the page and passes it to GATracker as either an event
 * or a screen view. run wraps the raw arguments in EventArgs and builds an integer-keyed dimension
 * map. It then calls validateType and then validateSiteId. Each validator writes errorMessage
 * before returning true, and run reads that field only after a true result. Once both checks pass,
 * the type can only be "event" or "pageview", and the matching GATracker call gets the application
 * context.
 */
package app.analytics.action

import android.content.Context
import app.site.SiteIdManager
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import com.quanerex.android.analytics.GATracker
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import kotlin.math.roundToInt

internal class TrackAnalyticsAction : NativeAction {

    private val actionName: String = "track_analytics"
    private val actionDefaults: ActionFlags = ActionFlags.BIT_TWO
    /**
     * Only a failing validator assigns this field, so reading it before any check has failed would
     * throw.
     */
    private lateinit var errorMessage: String

    override val action get() = actionName

    override val executionMode get() = actionDefaults

    private fun validateSiteId(): Boolean {
        if (SiteIdManager.getInstance().siteId == null) {
            errorMessage = "The action could not be completed due to an error retrieving the site ID. If the error persists report it to WebKit"
            return true
        }
        return false
    }

    // Returns true and records the message when the field is not a non-empty string.
    private fun validateField(field: Any?, message: String): Boolean {
        if (field !is String || field.isEmpty()) {
            errorMessage = message
            return true
        }
        return false
    }

    /**
     * Returns true when the request is invalid. For "event", action is checked first and category
     * only if action passed, so an event missing both reports the action key. Any other type,
     * including null, gets the fixed message.
     */
    private fun validateType(args: EventArgs): Boolean {
        val invalidType = when (args.type) {
            ANALYTICS_TYPE_VALUE_PAGE_VIEW -> validateField(args.path, NativeApiNames.pathKey)
            ANALYTICS_TYPE_VALUE_EVENT -> {
                val validActionField = validateField(args.action, NativeApiNames.actionKey)
                validActionField || validateField(args.category, NativeApiNames.categoryKey)
            }
            else -> {
                errorMessage = "The 'type' cannot be empty and must be '$ANALYTICS_TYPE_VALUE_PAGE_VIEW' or '$ANALYTICS_TYPE_VALUE_EVENT'."
                true
            }
        }
        return invalidType
    }

    /**
     * Must run only after validateType has passed, because the casts of action and category rely
     * on it. value is rounded to the nearest Int, so 4.6 becomes 5 and a missing value stays null.
     */
    private fun sendEvent(context: Context, args: EventArgs, dimensions: Map<Int, String>) {
        GATracker.sendEvent(
            SiteIdManager.getInstance().siteId.toString(),
            args.action as String,
            args.category as String,
            args.label,
            args.value?.roundToInt(),
            args.nonInteraction,
            dimensions,
            args.userId,
            null,
            context
        )
    }

    /**
     * Keeps each entry whose key, as a string, parses to an Int, and stores the value's string
     * form. For example, {"3": "gold", "tier": "x"} gives {3: "gold"}. "03" and "3" both become 3,
     * and the later one in iteration order wins. A null map gives an empty result.
     */
    fun toDimensionMap(original: Map<*, *>?): Map<Int, String> {
        return mutableMapOf<Int, String>().apply {
            original?.forEach {
                val key = it.key.toString().toIntOrNull()
                val value = it.value.toString()
                if (key != null) this[key] = value
            }
        }
    }

    override suspend fun run(request: NativeActionRequest, context: ActionContext): JsResult {

        val args = EventArgs(request.args)
        val dimensions = toDimensionMap(request.args["customDimensions"] as? Map<*, *>)

        // Because of short-circuiting, the site ID is checked only after the type and its fields
        // pass, so errorMessage describes the first failure.
        if (validateType(args) || validateSiteId()) {
            return JsResult.error(errorMessage)
        }

        if (ANALYTICS_TYPE_VALUE_EVENT == args.type) {
            sendEvent(context.requireContext().applicationContext, args, dimensions)
        } else if (ANALYTICS_TYPE_VALUE_PAGE_VIEW == args.type) {
            // The campaign is stored on the tracker before the screen is sent. The cast of path
            // holds because validation accepted it as a non-empty string.
            GATracker.setCampaign(args.campaign)
            GATracker.sendScreen(
                SiteIdManager.getInstance().siteId.toString(),
                args.path as String,
                dimensions,
                args.userId,
                null,
                context.requireContext().applicationContext
            )
        }
        return JsResult.success()
    }

    /**
     * Exposes the request arguments as nullable typed properties, each read through a
     * nullableField delegate by key.
     */
    internal class EventArgs(args: NativeActionArgs) {
        val path: String? by args.nullableField("path")
        val type: String? by args.nullableField("type")
        val action: String? by args.nullableField("action")
        val category: String? by args.nullableField("category")
        val label: String? by args.nullableField("label")
        val value: Double? by args.nullableField("value")
        val userId: String? by args.nullableField("user_id")
        val campaign: String? by args.nullableField("")
        val nonInteraction: Boolean? by args.nullableField("nonInteraction")
    }

    internal companion object {
        const val ANALYTICS_TYPE_VALUE_PAGE_VIEW = "pageview"
        const val ANALYTICS_TYPE_VALUE_EVENT = "event"
    }
}
