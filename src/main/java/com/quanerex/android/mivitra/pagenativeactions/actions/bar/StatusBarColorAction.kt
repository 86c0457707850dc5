/*
 * Handles "status_bar_color" by setting the status bar colour from either a hex string or a named
 * colour resource. run rejects a null or empty value. It then sends strings that pass isHexColor
 * to applyHexColor and every other string to applyResourceColor. Both paths need the component's
 * activity and page controller, and they report the UI config API name when either is missing.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import android.app.Activity
import android.content.res.Resources
import validation.isHexColor
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.WebKitPageController
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent
import app.color.resolveColor

internal class StatusBarColorAction : PageAction {

    override val action = STATUS_BAR_COLOR_ACTION
    override val executionMode = ActionFlags.BIT_ONE

    class StatusBarColorParams(args: NativeActionArgs) {
        val statusBarColor: String? by args.nullableField(STATUS_BAR_COLOR)
    }

    // Override status bar color (not topbar)
    private fun applyHexColor(activity: Activity?, controller: WebKitPageController?, color: String): JsResult =
        if (activity != null && controller != null) {
            // The raw string goes to the controller unchanged, and setStatusBarColor turns it into
            // a colour.
            controller.setStatusBarColor(color, activity)
            JsResult.success()
        } else {
            JsResult.error(NativeApiNames.uiConfigApi)
        }

    /**
     * Used for any value that is not a hex colour. The value is looked up as a color name, which
     * also needs a context.
     */
    private fun applyResourceColor(component: ZendaRaComponent, color: String): JsResult {
        val context = component.requireContext()
        val activity = component.activity
        val controller = component.webKitPageController
        // All three are checked before any lookup, so a missing dependency is reported even when
        // the name would not resolve.
        if (context == null || activity == null || controller == null) {
            return JsResult.error(NativeApiNames.uiConfigApi)
        }
        // A null result means no colour matched the name. For example, a misspelled name returns
        // the not-found error and the controller is never called.
        val colorId = resolveColor(context, color)
            ?: return JsResult.error("Could not find a resource with the given name.")
        controller.setStatusBarColorById(colorId, activity)
        return JsResult.success()
    }

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        val params = StatusBarColorParams(request.args)
        val color = params.statusBarColor

        if (color.isNullOrEmpty()) {
            return JsResult.error(
                "The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color."
            )
        }

        // The catch covers both branches. A Resources.NotFoundException thrown by the controller
        // or by resolveColor becomes an error result naming the value instead of escaping run.
        return try {
            if (color.isHexColor()) {
                applyHexColor(component.activity, component.webKitPageController, color)
            } else {
                applyResourceColor(component, color)
            }
        } catch (e: Resources.NotFoundException) {
            JsResult.error("The provided Hexadecimal or Andes UI color is invalid: $color")
        }
    }

    companion object {
        private const val STATUS_BAR_COLOR_ACTION = "status_bar_color"
        private const val STATUS_BAR_COLOR = "status_bar_color"
    }
}
