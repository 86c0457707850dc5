/*
 * Handles "js_execution_result" messages, which carry the outcome of code run in the javascript
 * world. It looks up a pending entry in the channel's callback registry by the string form of the
 * message's callback id. It then turns the message args into a JsExecutionResult, wraps any error
 * under a fixed code and sends the result to that entry. A message with no callback id, no args or
 * no matching entry sends nothing.
 */
package com.quanerex.android.mivitra.core.js.handler

import delegates.ErrorMappers
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.core.js.message.JsExecutionResult
import com.quanerex.android.mivitra.core.js.message.JsMessage

private const val RESULT_ERROR_CODE = "code"
private const val RESULT_ERROR_DATA = "data"
private const val RESULT_ERROR_CODE_VALUE = "webview_error"

class JavascriptExecutionResultHandler internal constructor(
    channel: WebKitJavascriptChannel
) : JsMessageHandler {

    /**
     * This is nullable because it is read through a delegate, and when it yields null, handle
     * returns without doing anything.
     */
    private val channel: WebKitJavascriptChannel? by ErrorMappers.of(channel)

    override fun canHandle(message: JsMessage): Boolean =
        message.messageType == "js_execution_result"

    override suspend fun handle(message: JsMessage) {
        val args = message.getArgMap()

        channel?.apply {
            val callbackId = message.callbackId
            if (callbackId != null) {
                val deferred = callbackRegistry.takeChannel(callbackId.toString())

                if (args != null && deferred != null) {
                    val executionResult = JsExecutionResult(args).apply {
                        // When the javascript world reports an error, wrap it with a 'webview_error' code
                        // and place the original error in the 'data' key.
                        error?.let {
                            error = mutableMapOf<String, Any?>(
                                RESULT_ERROR_CODE to RESULT_ERROR_CODE_VALUE,
                                RESULT_ERROR_DATA to (error ?: emptyMap<String, Any>())
                            )
                        }
                    }

                    deferred.send(executionResult)
                }
            }
        }
    }

    companion object
}
