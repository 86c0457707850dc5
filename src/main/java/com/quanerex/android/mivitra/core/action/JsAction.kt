package com.quanerex.android.mivitra.core.action

import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.js.message.JsResult

/**
 * Contract for native actions triggered by JavaScript `callNative` messages.
 *
 * Implementations receive typed payloads and return a [JsResult].
 */
interface JsAction<T : WebViewActionContext> {

    /**
     * The action identifier exposed to JavaScript.
     */
    val action: String

    /**
     * Executes the action for a single payload and returns the contextual result.
     *
     * @param payload parsed request.
     */
    suspend fun run(payload: NativeActionRequest, context: T): JsResult?

    /**
     * Execution flags for this action.
     */
    val executionMode: ActionFlags
}
