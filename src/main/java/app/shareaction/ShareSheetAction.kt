/*
 * Declares a page action named "share_sheet" that reports ActionFlags.BIT_TWO as its execution
 * mode. Each run builds a new ShareAction and returns its JsResult unchanged.
 */
package app.shareaction

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.useractions.ShareAction
import zendara.PageAction
import zendara.ZendaRaComponent

class ShareSheetAction : PageAction {
    private val actionName = "share_sheet"

    /**
     * Default flags from ActionFlags.BIT_TWO, shared by every execution.
     */
    private val actionInfo = ActionFlags.BIT_TWO

    override val executionMode: ActionFlags get() = actionInfo

    override val action: String get() = actionName

    /**
     * Suspends until ShareAction.run finishes, so the calling coroutine waits for the share result
     * before it continues.
     */
    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult = ShareAction().run(request, component)

    companion object
}
