/*
 * Handles the "screens_group" page action by replacing the navigation controller's current group
 * with the one named in the request. Its execution mode is BIT_ONE, while the other actions here
 * use BIT_TWO.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.PageAction
import zendara.ZendaRaComponent

class ScreensGroupAction : PageAction {

    override val action: String = ACTION

    override val executionMode: ActionFlags = ActionFlags.BIT_ONE

    override suspend fun run(request: NativeActionRequest, fragmentHost: ZendaRaComponent): JsResult {
        val args = ScreensGroupArgs(request.args)
        // If the "screens_group" argument or the controller is missing, the replace is skipped and
        // success is still returned.
        args.screenGroup?.let { fragmentHost.navigationController?.replace(it) }
        return JsResult.success()
    }

    class ScreensGroupArgs(private val args: NativeActionArgs) {
        val screenGroup: String? by args.nullableField("screens_group")
    }

    companion object {
        private const val ACTION = "screens_group"
    }
}
