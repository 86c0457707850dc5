/*
 * Routes an incoming JsMessage to the first handler in a fixed set that accepts it, and all of
 * these handlers are built over the same channel.
 */
package com.quanerex.android.mivitra.core.js.handler

import android.content.Context
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.core.js.message.JsMessage

class JavascriptHandlerRegistry(
    channel: WebKitJavascriptChannel,
    view: WebKitView?,
    context: Context?
) {

    private val handlers: List<JsMessageHandler> = listOf(
        JavascriptConnectHandler(channel, view, context),
        JavascriptExecutionResultHandler(channel),
        JavascriptRequestHandler(channel),
        JavascriptMultipleRequestHandler(channel)
    )

    /**
     * Handlers are checked in list order and the search stops at the first match, so the order
     * decides ties; it returns null when no handler accepts the message.
     */
    fun findHandler(message: JsMessage): JsMessageHandler? =
        handlers.find { it.canHandle(message) }
}
