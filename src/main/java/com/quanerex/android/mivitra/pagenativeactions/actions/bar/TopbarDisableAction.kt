/*
 * Handles "topbar_disable" by dimming the toolbar to a given opacity, optionally animated. It
 * forwards the same opacity, animation flag and duration to the component's optional value
 * listener. Opacity defaults to 0.8 and is clamped into 0.0..1.0 before use.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent

internal class TopbarDisableAction : PageAction {

    override val action = TOPBAR_DISABLE_ACTION
    override val executionMode = ActionFlags.BIT_TWO

    class OpacityParams(args: NativeActionArgs) {
        val opacity: Number by args.field(DEFAULT_OPACITY)
        val animated: Boolean by args.field(DEFAULT_ANIMATED)
        val duration: Number by args.field(0)
    }

    /**
     * Out-of-range input is clamped, not rejected: 1.5 becomes 1.0 and -0.2 becomes 0.0.
     */
    private fun clampOpacity(value: Double) = when {
        value < 0.0 -> 0.0
        value > 1.0 -> 1.0
        else -> value
    }

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        val params = OpacityParams(request.args)
        val opacity = params.opacity.toDouble()
        val duration = params.duration.toLong()

        val toolBarApi = component.toolBarApi
            ?: return JsResult.error(NativeApiNames.toolbarApi)

        val safeOpacity = clampOpacity(opacity)
        val animated = params.animated

        // The toolbar is updated first, then the listener. A missing listener is skipped and still
        // yields success.
        toolBarApi.disable(safeOpacity, animated, duration)
        component.nativeValueListener?.onDoubleValue(safeOpacity, animated, duration)
        return JsResult.success()
    }

    companion object {
        private const val TOPBAR_DISABLE_ACTION = "topbar_disable"
        private const val DEFAULT_OPACITY = 0.8
        private const val DEFAULT_ANIMATED = false
    }
}
