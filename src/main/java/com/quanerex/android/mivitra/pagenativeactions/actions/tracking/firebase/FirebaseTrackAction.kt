package com.quanerex.android.mivitra.pagenativeactions.actions.tracking.firebase

import android.content.Context
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames

/**
 * This actions tracks events and views that are sent by the frontend.
 * There are two tracking types: 'event' and 'view'. It is necessary to specify this param in the 'type'
 * argument.
 * For event tracking, a required property in the 'data' object is:
 * item_id
 * And optionally is possible add other parameters such as item_name(optional) and content_type(optional).
 * The 'event_name' is necessary and it must to be added in the 'data' object too.
 * For view tracking a required property in the 'data' object is:
 * screen_name
 */
class FirebaseTrackAction : NativeAction {

    private val actionName: String = "track_firebase"
    private val config = ActionFlags.BIT_TWO

    class FirebaseTrackActionArgs(args: NativeActionArgs) {
        val type: String? by args.field("type")
        // A missing data argument yields an empty map, which validateArgs rejects.
        private val _data: Map<String, Any?> by args.field(emptyMap<String, Any?>(), "data")
        // Every value is turned into text, so a null becomes "null" and a number becomes its
        // string form.
        val data: Map<String, String> =
            _data.mapValues { m ->
                "${m.value}"
            }
    }

    private fun validateArgs(args: FirebaseTrackActionArgs): JsResult? {
        return when {
            // Checks run in order: empty data first, then event_name for any type, then the field
            // each known type needs.
            args.data == emptyMap<String, String>() -> {
                JsResult.error("The 'data' argument is malformed. Refer the WebKit Documentation to more information.")
            }
            !args.data.containsKey("event_name") -> {
                JsResult.error("Provide the 'event_name' property in the 'data' object.")
            }
            // An unknown type passes validation here and is rejected later by the when in run.
            args.type == "event" && !args.data.containsKey("item_id") -> {
                JsResult.error("Property 'item_id' need to be provided as part of 'data' object argument.")
            }
            args.type == "view" && !args.data.containsKey("screen_name") -> {
                JsResult.error("Property 'screen_name' need to be provided as part of 'data' object argument.")
            }
            else -> null
        }
    }

    private fun trackEvent(context: Context, data: Map<String, String>) {
        FirebaseTrackerSender(context)
            .setTrackType("event")
            .withData(data).sendEvent()
    }

    /**
     * View logs always carry screen_class "WebView" alongside the screen_name from data.
     */
    private fun trackView(context: Context, data: Map<String, String>) {
        FirebaseTrackerSender(context)
            .setTrackType("view")
            .putParam("screen_class", "WebView")
            .withData(data).sendEvent()
    }

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext
    ): JsResult {

        val actionArgs = FirebaseTrackActionArgs(request.args)
        validateArgs(actionArgs)?.let { return it }

        // The error text for a missing activity comes from NativeApiNames.activityName.
        if (context.activity == null) {
            return JsResult.error(NativeApiNames.activityName)
        }

        context.activity?.let {
            try {
                when (actionArgs.type) {
                    "event" -> trackEvent(it, actionArgs.data)
                    "view" -> trackView(it, actionArgs.data)
                    else -> {
                        return JsResult.error("The 'type' argument need to be a String. Available options are 'view' or 'event'.")
                    }
                }
            } catch (e: IllegalArgumentException) {
                return JsResult.error(e.message)
            }
        }

        return JsResult.success()
    }

    override val executionMode: ActionFlags get() = config

    override val action: String get() = actionName

    companion object
}
