/*
 * Handles the "reload" page action by clearing the navigation controller's stack.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.PageAction
import zendara.ZendaRaComponent

class ReloadAction2 : PageAction {
    override val action: String = ACTION
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    override suspend fun run(request: NativeActionRequest, fragmentHost: ZendaRaComponent): JsResult {
        // When the controller is missing this does nothing, but success is returned either way.
        fragmentHost.navigationController?.clearStack()
        return JsResult.success()
    }

    companion object {
        private const val ACTION = "reload"
    }
}
