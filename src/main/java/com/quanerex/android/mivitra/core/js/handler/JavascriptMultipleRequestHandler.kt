/*
 * Runs each action of a js_multi_request message in order through the channel. It then replies
 * with a single native_multi_execution_result that carries only the last executed action's result,
 * or an empty result.
 */
package com.quanerex.android.mivitra.core.js.handler

import delegates.ErrorMappers
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.core.js.message.JsMessage
import com.quanerex.android.mivitra.core.js.message.JsResult

internal class JavascriptMultipleRequestHandler(channel: WebKitJavascriptChannel) : JsMessageHandler {

    private val channel by ErrorMappers.of(channel)

    override fun canHandle(message: JsMessage): Boolean {
        return message.messageType == "js_multi_request"
    }

    override suspend fun handle(message: JsMessage) {
        val actions = message.getArgList() ?: return
        val channel = this.channel ?: return
        var lastResult: JsResult? = null
        var results = actions.mapNotNull { action ->
            with(JsMessage(action)) {
                // Entries without a method are skipped and leave lastResult unchanged.
                method?.let {
                    // Each call overwrites lastResult, so a later action returning null discards
                    // an earlier non-null result. The reply then falls back to an empty JsResult.
                    lastResult = channel.executeAction(it, getArgMap() ?: emptyMap())
                    lastResult ?: JsResult {}
                }
            }
        }

        sendResult(message, lastResult, channel)
    }

    fun sendResult(message: JsMessage, actionResult: JsResult?, channel: WebKitJavascriptChannel) {
        // No reply is sent when the request has no callbackId.
        message.callbackId?.let { callbackId ->
            val id = callbackId.toInt()
            val result = actionResult ?: JsResult {}
            val jsMessage = JsMessage("native_multi_execution_result", null, id, result)
            channel.sendMessage(jsMessage)
        }
    }
}
