/*
 * Handles "topbar_enable" by re-enabling the toolbar, optionally animated over a duration. It
 * passes the animation flag and duration to the component's optional value listener, and returns
 * success once the toolbar call is made.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent

internal class TopbarEnableAction : PageAction {

    override val action = TOPBAR_ENABLE_ACTION
    override val executionMode = ActionFlags.BIT_TWO

    class AnimatedDurationParams(args: NativeActionArgs) {
        val animated: Boolean by args.field(DEFAULT_ANIMATED)
        val duration: Number by args.field(0)
    }

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        // The toolbar API is checked before the arguments are read, so a page without a toolbar
        // returns the error without parsing the request.
        val toolBarApi = component.toolBarApi
            ?: return JsResult.error(NativeApiNames.toolbarApi)

        val params = AnimatedDurationParams(request.args)
        val animated = params.animated
        // toLong truncates a fractional duration toward zero, so 199.6 becomes 199.
        val duration = params.duration.toLong()

        toolBarApi.enable(animated, duration)
        component.nativeValueListener?.onBooleanValue(animated, duration)
        return JsResult.success()
    }

    companion object {
        private const val TOPBAR_ENABLE_ACTION = "topbar_enable"
        private const val DEFAULT_ANIMATED = false
    }
}
