/*
 * Handles the "bar_title" page action. It reads an optional title, rejects a null or empty one,
 * and passes any other title to the component's toolbar API. It returns success only when a
 * toolbar API is present; otherwise the error carries the toolbar API name.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent

internal class BarTitleAction : PageAction {

    override val action = "bar_title"
    override val executionMode = ActionFlags.BIT_ONE

    class TitleParams(args: NativeActionArgs) {
        val title: String? by args.nullableField(TITLE_PARAM)
    }

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        val params = TitleParams(request.args)
        val title = params.title

        if (title.isNullOrEmpty()) {
            return JsResult.error("The query param value cannot be null or empty.")
        }

        // apply returns the toolbar API itself, so the let below runs only when that API is
        // non-null. A missing API falls through to the elvis error without setting any title.
        return component.toolBarApi?.apply {
            setTitle(title)
        }?.let {
            JsResult.success()
        } ?: JsResult.error(NativeApiNames.toolbarApi)
    }

    companion object {
        private const val TITLE_PARAM = "bar_title"
    }
}
