/*
 * Handles "bar_visibility". It accepts only the exact strings "gone" or "visible" and maps them
 * onto the toolbar's visibility code and interactive flag. The value is validated before the
 * toolbar API is looked up, so a bad value is reported even on a page with no toolbar.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import android.view.View
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent

internal class BarVisibilityAction : PageAction {

    override val action = "bar_visibility"
    override val executionMode = ActionFlags.BIT_ONE

    class VisibilityParams(args: NativeActionArgs) {
        val visibility: String? by args.nullableField("bar_visibility")
    }

    /**
     * The match is case-sensitive, so "Gone" or " visible" count as invalid.
     */
    private fun isInvalidVisibility(visibility: String) =
        visibility != "gone" && visibility != "visible"

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        val params = VisibilityParams(request.args)
        val visibility = params.visibility

        // A missing argument and an unknown word give the same error message.
        if (visibility == null || isInvalidVisibility(visibility)) {
            return JsResult.error("The bar_visibility can only be 'gone' or 'visible'.")
        }

        // The when below has no else branch because run has already rejected every other value. A
        // value newly allowed by isInvalidVisibility would also need a branch there, or the
        // toolbar would stay unchanged while success is still returned.
        return component.toolBarApi?.apply {
            // "gone" also clears interactive, so FullScreenModeAction refuses while the bar is
            // hidden, and "visible" sets it back.
            when (visibility) {
                "gone" -> {
                    setVisibilityCode(View.GONE)
                    setInteractive(false)
                }
                "visible" -> {
                    setVisibilityCode(View.VISIBLE)
                    setInteractive(true)
                }
            }
        }?.let {
            JsResult.success()
        } ?: JsResult.error(NativeApiNames.toolbarApi)
    }
}
