/*
 * Handles the "bar_content_color" page action: it reads one optional string argument and applies
 * it to the page's toolbar API through one of two paths. A value for which isHexColor() holds is
 * passed as a string to setToolbarColor. Any other value is resolved to a color value against the
 * page's activity and sent through setToolbarColorValue. Empty input, a missing toolbar API, an
 * unresolvable name and a Resources.NotFoundException all end as error results.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import android.content.res.Resources
import app.color.resolveColor
import validation.isHexColor
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent

/**
 * Changes the color of the elements in the toolbar (such as icons and text) of the current screen.
 * The color can be specified in two formats:
 * 1. Hexadecimal (RRGGBB)
 * 2. Andes UI Color name.
 */
class BarContentColorAction : PageAction {
    override val action = "bar_content_color"

    override val executionMode = ActionFlags.BIT_ONE

    override suspend fun run(
        request: NativeActionRequest,
        pageComponent: ZendaRaComponent,
    ): JsResult {
        val args = BarContentColorArgs(request.args)

        return try {
            val barColor = args.barContentColor
            if (barColor.isNullOrEmpty()) {
                JsResult.error("The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color.")
            } else {
                val toolBarApi = pageComponent.toolBarApi

                // Without a toolbar API the error message is only NativeApiNames.toolbarApi, not a
                // color-format message.
                if (toolBarApi == null) {
                    JsResult.error(NativeApiNames.toolbarApi)
                } else {
                    applyColor(toolBarApi, pageComponent, args.barContentColor!!)
                }
            }
        } catch (_: Resources.NotFoundException) {
            JsResult.error("The provided Hexadecimal or Andes UI color is invalid: ${args.barContentColor}")
        }
    }

    private fun applyColor(
        toolBarApi: ToolBarApi,
        pageComponent: ZendaRaComponent,
        barColor: String,
    ): JsResult {
        return if (barColor.isHexColor()) {
            toolBarApi.setToolbarColor(barColor)
            JsResult.success()
        } else {
            resolveAndesColor(pageComponent, toolBarApi, barColor)
        }
    }

    private fun resolveAndesColor(
        pageComponent: ZendaRaComponent,
        toolBarApi: ToolBarApi,
        barColor: String,
    ): JsResult {
        // With no activity there is nothing to resolve the name against, so the toolbar is left
        // unchanged and success is still returned.
        val activity = pageComponent.activity ?: return JsResult.success()

        // A null result means the name could not be resolved, which gives the same format error as
        // empty input.
        val colorCode = resolveColor(activity, barColor)

        return if (colorCode != null) {
            toolBarApi.setToolbarColorValue(colorCode)
            JsResult.success()
        } else {
            JsResult.error("The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color.")
        }
    }

    internal class BarContentColorArgs(args: NativeActionArgs) {
        val barContentColor: String? by args.nullableField("bar_content_color")
    }

    companion object
}
