/*
 * Handles the "set_group_store" page action by passing the request's store value to the navigation
 * controller's dismissTo, and it always reports success.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.PageAction
import zendara.ZendaRaComponent

class SetGroupStoreAction : PageAction {

    override val action: String = ACTION

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    override suspend fun run(request: NativeActionRequest, fragmentHost: ZendaRaComponent): JsResult {

        val args = SetGroupStoreArgs(request.args)
        fragmentHost.navigationController?.dismissTo(args.store)

        return JsResult.success()
    }

    class SetGroupStoreArgs(args: NativeActionArgs) {
        /**
         * When the argument is absent the fallback is the string "{}", so dismissTo always
         * receives a non-null value.
         */
        val store: String by args.field("{}")
    }

    companion object {
        private const val ACTION = "set_group_store"
    }
}
