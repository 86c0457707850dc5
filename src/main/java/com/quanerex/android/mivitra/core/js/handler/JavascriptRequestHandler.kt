/*
 * Runs a native action that the javascript world requested and replies with its outcome on the
 * same channel.
 */
package com.quanerex.android.mivitra.core.js.handler

import delegates.ErrorMappers
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.core.js.message.JsMessage

class JavascriptRequestHandler internal constructor(
    channel: WebKitJavascriptChannel
) : JsMessageHandler {

    private val channel: WebKitJavascriptChannel? by ErrorMappers.of(channel)

    override fun canHandle(message: JsMessage): Boolean =
        message.messageType == "js_request"

    override suspend fun handle(message: JsMessage) {
        // A request without a method gets no reply at all.
        if (message.method == null) return

        channel?.apply {
            // Missing args, or args that are not a map, reach the action as an empty map.
            val args: Map<String, Any?> = message.getArgMap() ?: emptyMap()
            // The reply reuses the request's callbackId so the javascript side can match it to its
            // call.
            val execution = executeAction(message.method!!, args)
            // Send the execution result message back to the javascript world.
            val messageToSend = JsMessage(
                "native_execution_result",
                method = null,
                callbackId = message.callbackId,
                args = execution
            )
            sendMessage(messageToSend)
        }
    }
}
