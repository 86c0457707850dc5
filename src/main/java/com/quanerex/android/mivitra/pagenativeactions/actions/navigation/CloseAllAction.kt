/*
 * Handles the "close_all" action by reading the required "result" argument and passing it to the
 * page's navigation controller through showModal. If the component has no navigation controller,
 * nothing is called, and success is returned in both cases.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.PageAction
import zendara.ZendaRaComponent

open class CloseAllAction : PageAction {
    override val action = "close_all"

    override val executionMode = ActionFlags.BIT_TWO

    override suspend fun run(request: NativeActionRequest, pageComponent: ZendaRaComponent): JsResult {
        val closeAllArgs = CloseAllArgs(request.args)

        pageComponent.navigationController?.showModal(closeAllArgs.result)

        return JsResult.success()
    }

    internal class CloseAllArgs(args: NativeActionArgs) {
        val result: String by args.field()
    }

    companion object
}
