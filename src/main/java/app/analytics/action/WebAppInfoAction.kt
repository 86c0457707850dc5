/*
 * Handles "web_app_info" requests. It takes the performance section of the parsed web arguments,
 * flattens it into a Bundle and dispatches it through EventBridge as "web_app_info_event". Missing
 * arguments, missing performance data and a failed conversion all return the same "Invalid param"
 * error.
 */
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
    private val actionDefaults: ActionFlags = ActionFlags.BIT_TWO

    override val action: String
        get() = actionName

    override val executionMode: ActionFlags
        get() = actionDefaults

    private fun sendWebAppInfoEvent(performanceInfo: WebArgsPerformance): JsResult {
        val gson = Gson()
        // Round-trips the object through Gson JSON to get a plain key/value Map. A
        // JsonSyntaxException becomes null, which leads to the error return.
        val bundle = try {
            gson.fromJson(gson.toJson(performanceInfo), Map::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }?.let {
            Bundle().apply {
                it.forEach { (key, value) ->
                    putString(key as String, value as String)
                }
            }
        } ?: return JsResult.error("Invalid param")

        EventBridge.dispatch("web_app_info_event", bundle)
        return JsResult.success()
    }

    override suspend fun run(request: NativeActionRequest, context: ActionContext): JsResult {
        // The return inside let leaves run with the dispatch result. Only a null at some step
        // reaches the error below.
        WebArgs.parse(request.args)?.performance?.let {
            return sendWebAppInfoEvent(it)
        }
        return JsResult.error("Invalid param")
    }

    companion object
}
