/*
 * Turns the performance part of a bridge call's arguments into a Bundle of string pairs and
 * dispatches it through EventBridge as "web_app_info_event"; the callback is used only when the
 * arguments or their performance part cannot be read.
 */
package app.bridge.handlers

import android.os.Bundle
import app.events.EventBridge
import app.webview2.ResultCallback
import app.webview2.WebViewHost
import com.google.gson.JsonSyntaxException
import com.quanerex.android.mivitra.webkitcomponent.model.gson
import web.args.WebArgs

open class WebAppInfoHandler : BridgeHandler {

    override fun handle(linker: WebViewHost, args: Any, callback: ResultCallback) {
        val webArgs = WebArgs.parse(args)
        val performance = webArgs?.performance
        if (webArgs == null || performance == null) {
            callback.onResult(null, "not param")
            return
        }
        // Round-trips performance through Gson JSON to get a plain map; a syntax error gives null
        // and the handler returns without dispatching.
        val map: Map<*, *>? = try {
            gson.fromJson(gson.toJson(performance), Map::class.java)
        } catch (_: JsonSyntaxException) {
            null
        }
        if (map == null) return

        val data = Bundle()
        for (entry in map.entries) {
            data.putString(entry.key as String?, entry.value as String?)
        }
        EventBridge.dispatch("web_app_info_event", data)
    }
}
