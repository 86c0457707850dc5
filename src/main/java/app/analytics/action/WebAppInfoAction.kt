package app.analytics.action

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.events.EventBridge
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.model.WebArgs
import com.quanerex.android.mivitra.pagenativeactions.model.WebArgsPerformance

internal class WebAppInfoAction : NativeAction {

    private val actionName: String = "web_app_info"
    private val actionDefaults: ActionFlags = ActionFlags.default

    override fun getAction(): String {
        return actionName
    }

    override fun getFlags(): ActionFlags {
        return actionDefaults
    }

    private fun sendWebAppInfoEvent(performanceInfo: WebArgsPerformance): JsResult {
        val gson = Gson()
        val bundle = try {
            // Round-trips through JSON to get the performance fields as a map keyed by their
            // serialized names.
            gson.fromJson(gson.toJson(performanceInfo), Map::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }?.let {
            Bundle().apply {
                // Each map entry becomes a string extra in the bundle.
                it.forEach { (key, value) ->
                    putString(key as String, value as String)
                }
            }
        } ?: return JsResult.createError("Invalid param")

        EventBridge.dispatch("web_app_info_event", bundle)
        return JsResult.createSuccess()
    }

    override suspend fun execute(request: NativeActionRequest, context: ActionContext): JsResult {
        // Missing args or missing performance data also yield "Invalid param".
        WebArgs.create(request.args)?.performance?.let {
            return sendWebAppInfoEvent(it)
        }
        return JsResult.createError("Invalid param")
    }

    companion object
}
