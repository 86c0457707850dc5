/*
 * Handles "full_screen_mode". It hides the toolbar for full-screen mode or shows it again,
 * optionally animated over a duration. run first requires a toolbar API whose interactive flag is
 * set. applyFullScreen then drives both the toolbar and the component's optional value listener
 * with the same visibility code, animation flag and duration.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import android.view.View
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.NativeValueListener
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent

internal class FullScreenModeAction : PageAction {

    override val action = FULL_SCREEN_MODE_ACTION
    override val executionMode = ActionFlags.BIT_TWO

    class FullScreenParams(args: NativeActionArgs) {
        val fullScreenMode: Boolean by args.field(false, FULL_SCREEN_MODE_ARG)
        val animated: Boolean by args.field(DEFAULT_ANIMATED, ANIMATED_ARG)
        val duration: Number by args.field(0, DURATION_ARG)
    }

    private fun applyFullScreen(
        toolBarApi: ToolBarApi,
        listener: NativeValueListener?,
        params: FullScreenParams
    ): JsResult {
        // Number is narrowed to Long, so a fractional duration such as 250.9 becomes 250.
        val duration = params.duration.toLong()
        // The two branches run in mirrored order. Entering full screen notifies the listener
        // before hiding the toolbar, and leaving it shows the toolbar before notifying the
        // listener.
        if (params.fullScreenMode) {
            listener?.onIntValue(View.GONE, params.animated, duration)
            toolBarApi.setToolbarVisibility(View.GONE, params.animated, duration)
        } else {
            toolBarApi.setToolbarVisibility(View.VISIBLE, params.animated, duration)
            listener?.onIntValue(View.VISIBLE, params.animated, duration)
        }
        return JsResult.success()
    }

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        val params = FullScreenParams(request.args)
        val toolBarApi = component.toolBarApi

        // The checks run in order, so a missing API is reported before the interactive check.
        // Neither failure touches the toolbar or the listener.
        return when {
            toolBarApi == null -> JsResult.error(NativeApiNames.toolbarApi)
            !toolBarApi.getInteractive() -> JsResult.error(
                "It is not possible to change the screen mode on this page as the top bar is not available."
            )
            else -> applyFullScreen(toolBarApi, component.nativeValueListener, params)
        }
    }

    companion object {
        private const val FULL_SCREEN_MODE_ACTION = "full_screen_mode"
        private const val FULL_SCREEN_MODE_ARG = "full_screen_mode_enabled"
        private const val ANIMATED_ARG = "animated"
        private const val DURATION_ARG = "animation_duration"
        private const val DEFAULT_ANIMATED = false
    }
}
