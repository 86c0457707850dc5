/*
 * Handles "enable_back_event_delegate", the counterpart of the disable action, by registering
 * back-press delegation on the page's back-pressed handler. With a "callback_key" argument, that
 * key is registered. Without one, registerBackPressed() is called instead. A missing handler turns
 * the call into a no-op, and success is returned in every case.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.PageAction
import zendara.ZendaRaComponent

internal class EnableBackEventDelegateAction : PageAction {
    override val action = "enable_back_event_delegate"

    override val executionMode = ActionFlags.BIT_TWO

    override suspend fun run(request: NativeActionRequest, pageComponent: ZendaRaComponent): JsResult {
        val callbackKey = EnableCallbackKeyArgs(request.args).callbackKey

        if (callbackKey != null) {
            pageComponent.backPressedHandler?.registerCallbackKey(callbackKey)
        } else {
            pageComponent.backPressedHandler?.registerBackPressed()
        }

        return JsResult.success()
    }

    internal class EnableCallbackKeyArgs(args: NativeActionArgs) {
        /**
         * Optional; null selects the keyless registerBackPressed path.
         */
        val callbackKey: String? by args.nullableField("callback_key")
    }

    companion object
}
