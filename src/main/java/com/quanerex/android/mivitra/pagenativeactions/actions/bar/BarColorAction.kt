/*
 * Handles the "bar_color" page action by reading one "bar_color" argument and painting the toolbar
 * with it. run rejects a missing or empty value, then requires the component's toolbar API before
 * handing off to applyBarColor. Strings that pass isHexColor go straight to
 * setToolbarBackgroundColor. Any other string is resolved against the component's context through
 * setResolvedColor, then applied as a resolved color or reported as an error.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import android.content.res.Resources
import app.color.resolveColor
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent
import validation.isHexColor

class BarColorAction : PageAction {

    override val action = "bar_color"
    override val executionMode = ActionFlags.BIT_ONE

    /**
     * Sets the toolbar color from hex (RRGGBB) or Andes UI color names.
     * Returns error for invalid formats or color values.
     */
    override suspend fun run(
        request: NativeActionRequest,
        component: ZendaRaComponent
    ): JsResult {
        val args = BarColorArgs(request.args)

        // Any Resources.NotFoundException thrown while applying the color becomes an error result
        // that echoes the requested value back to the page.
        return try {
            val barColor = args.barColor

            if (barColor.isNullOrEmpty()) {
                JsResult.error("The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color.")
            } else {
                val toolbarApi = component.toolBarApi
                if (toolbarApi == null) {
                    // A component without a toolbar API yields an error built from the toolbar API
                    // name, not a silent success.
                    JsResult.error(NativeApiNames.toolbarApi)
                } else {
                    applyBarColor(toolbarApi, component, barColor)
                }
            }
        } catch (ex: Resources.NotFoundException) {
            JsResult.error("The provided Hexadecimal or Andes UI color is invalid: ${args.barColor}")
        }
    }

    private fun applyBarColor(toolbarApi: ToolBarApi, component: ZendaRaComponent, barColor: String): JsResult =
        if (barColor.isHexColor()) {
            toolbarApi.setToolbarBackgroundColor(barColor)
            JsResult.success()
        } else {
            setResolvedColor(component, toolbarApi, barColor)
        }

    private fun setResolvedColor(
        component: ZendaRaComponent,
        toolbarApi: ToolBarApi,
        barColor: String
    ): JsResult {
        // With no context the name cannot be resolved, so the call ends as a success and the
        // toolbar is left unchanged.
        val fragmentActivity = component.contextOrNull ?: return JsResult.success()
        val color = resolveColor(fragmentActivity, barColor)

        return if (color != null) {
            toolbarApi.setToolbarBackground(color)
            JsResult.success()
        } else {
            JsResult.error("The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color.")
        }
    }

    class BarColorArgs(args: NativeActionArgs) {
        val barColor: String? by args.nullableField("bar_color")
    }

    companion object
}
