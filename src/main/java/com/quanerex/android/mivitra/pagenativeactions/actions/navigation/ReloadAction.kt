/*
 * Handles the "reload" action by calling onEvent() on the action context's page API, if there is
 * one. When pageApi is null nothing is called, and success is returned either way.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

/**
 * Reloads the WebView page.
 */
class ReloadAction : NativeAction {
    override val action = "reload"

    override val executionMode = ActionFlags.BIT_TWO

    override suspend fun run(request: NativeActionRequest, actionContext: ActionContext): JsResult {
        actionContext.pageApi?.onEvent()

        return JsResult.success()
    }

    companion object
}
