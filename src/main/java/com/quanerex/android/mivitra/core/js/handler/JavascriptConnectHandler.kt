/*
 * Answers the page's connect message. It marks the channel ready and stores the call script and
 * placeholder taken from the arguments. It then replies with the device model, view config and
 * screen size by turning the incoming message into a native_execution_result. Last, it records any
 * web_app_info map and notifies the interceptors.
 */
package com.quanerex.android.mivitra.core.js.handler

import delegates.ErrorMappers
import android.content.Context
import android.os.Build
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.js.JsInvocation
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.core.js.message.JsMessage
import com.quanerex.android.mivitra.core.js.message.JsNativeInfo
import com.quanerex.android.mivitra.core.js.message.JsResult
import app.display.WindowSizeProvider

internal class JavascriptConnectHandler(
    channel: WebKitJavascriptChannel,
    view: WebKitView?,
    context: Context?,
) : JsMessageHandler {

    private val channel by ErrorMappers.of(channel)
    private val webKitView by ErrorMappers.of(view)
    private val context by ErrorMappers.of(context)

    override fun canHandle(message: JsMessage): Boolean {
        return message.messageType == "connect"
    }

    override suspend fun handle(message: JsMessage) {
        // A connect message without an argument map is ignored, and the channel stays not ready.
        val argMap = message.getArgMap() ?: return
        val channel = this.channel ?: return
        // Readiness and the script setup must come before sendMessage below, or the reply would be
        // dropped or rendered as an empty script.
        channel.setReady(true)
        JsInvocation(argMap).also {
            channel.scriptBuilder.setScript(it.callScript)
            channel.scriptBuilder.setPlaceholder(it.callPlaceholder)
        }
        val jsNativeInfo = JsNativeInfo(Build.MODEL, webKitView?.config, WindowSizeProvider(context).getScreenSize())
        val jsResult = JsResult {
            setResultFrom(jsNativeInfo)
        }
        // Reusing the incoming message keeps whatever other fields it carries while its type,
        // method and arguments are replaced.
        message.messageType = "native_execution_result"
        message.method = null
        message.setArgsFrom(jsResult)
        channel.sendMessage(message)
        channel.updateWebAppInfo(extractWebAppInfo(argMap))
        channel.notifyInterceptors()
    }

    private fun extractWebAppInfo(argMap: Map<String, Any?>): Map<String, String>? {
        val rawData = argMap["web_app_info"]
        // Only the outer type is checked, so the unchecked cast lets non-string keys or values
        // through.
        if (rawData is Map<*, *>) {
            rawData as Map<String, String>
            return rawData
        }
        return null
    }
}
