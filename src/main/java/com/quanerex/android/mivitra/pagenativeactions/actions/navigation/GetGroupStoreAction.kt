/*
 * Returns the navigation controller's current URL to the page as a plain string result, and reads
 * no arguments from the request.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.PageAction
import zendara.ZendaRaComponent

internal class GetGroupStoreAction : PageAction {

    private val actionName = "get_group_store"
    private val actionInfo = ActionFlags.BIT_TWO

    override val executionMode: ActionFlags get() = actionInfo

    override val action: String get() = actionName

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        // Falls back to an empty JSON object when nothing is stored.
        val storage = component.navigationController?.getCurrentUrl() ?: "{}"
        // The value is passed through as a string, so when the controller or its URL is null the
        // page receives the text "{}" rather than a parsed object.
        return JsResult {
            setResultValue(storage)
        }
    }

    companion object
}
