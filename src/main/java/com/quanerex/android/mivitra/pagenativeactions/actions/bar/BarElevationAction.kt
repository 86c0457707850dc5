/*
 * Handles the "bar_elevation" page action, which accepts exactly the strings "none" and "default".
 * run validates the argument first and only then asks for the toolbar API. "none" sets the
 * elevation to 0, and "default" reads a dimension resource from the component's context and
 * applies it. Every other value, including null, is rejected before the toolbar is touched.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import android.content.Context
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent
import zendara.ToolbarIds

class BarElevationAction : PageAction {

    override val action = "bar_elevation"
    override val executionMode = ActionFlags.BIT_ONE

    /**
     * Sets the toolbar elevation to 'none' (0) or 'default' (the toolbar's default elevation dimension).
     * Returns error if elevation value is not 'none' or 'default'.
     */
    override suspend fun run(
        request: NativeActionRequest,
        component: ZendaRaComponent
    ): JsResult {
        val args = BarElevationArgs(request.args)

        return when {
            // Matching is case-sensitive, so "None" or "DEFAULT" also return this error.
            isInvalidElevation(args.elevation) -> {
                JsResult.error("The bar_elevation can only be 'none' or 'default'.")
            }

            else -> {
                val toolbarApi = component.toolBarApi
                when {
                    toolbarApi != null -> {
                        when (args.elevation) {
                            "default" -> applyDefaultElevation(component.requireContext(), toolbarApi)
                            "none" -> toolbarApi.setToolbarElevation(0f)
                            else -> { // no-op
                            }
                        }
                        // Success is reported once the elevation call returns, for either accepted
                        // value.
                        JsResult.success()
                    }

                    else -> JsResult.error(NativeApiNames.toolbarApi)
                }
            }
        }
    }

    /**
     * True for null or for any string other than the two accepted values; for example "default"
     * gives false and "2dp" gives true.
     */
    private fun isInvalidElevation(
        elevation: String?
    ): Boolean = elevation == null || elevation != "none" && elevation != "default"

    private fun applyDefaultElevation(
        context: Context,
        toolbarApi: ToolBarApi
    ) {
        // Resources.getDimension returns the dimension scaled to pixels for the current display,
        // so the applied elevation follows screen density.
        val systemElevation = context.resources.getDimension(ToolbarIds.toolbarId)
        toolbarApi.setToolbarElevation(systemElevation)
    }

    class BarElevationArgs(args: NativeActionArgs) {
        val elevation: String? by args.nullableField("bar_elevation")
    }

    companion object
}
