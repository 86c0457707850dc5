/*
 * Handles the "attachment" page action by reading a boolean attachment argument and passing it to
 * the component's webViewApi.updateFileAccess, then always returning success to the page. The
 * action name and execution flags can be overridden; by default the action runs with BIT_ONE.
 */
package webkit.pageactions

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.PageAction
import zendara.ZendaRaComponent

class AttachmentAction(
    override val action: String = "attachment",
    private val actionContext: ActionFlags = ActionFlags.BIT_ONE
) : PageAction {

    override val executionMode: ActionFlags get() = actionContext

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        val args = AttachmentArgs(request.args)
        component.webViewApi.updateFileAccess(args.attachment)
        return JsResult.success()
    }
    class AttachmentArgs (args: NativeActionArgs) {
        /**
         * A missing argument yields false.
         */
        val attachment: Boolean by args.field(false)
    }

    companion object
}
