/*
 * Handles the "refresh_mode" page action: the requested mode is checked against RefreshMode.none
 * and RefreshMode.pull, then applied through the component's webKitPageController. The result
 * tells the page whether the mode was set, whether the value was rejected, or whether no
 * controller was available.
 */
package webkit.pageactions

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import com.quanerex.android.mivitra.pagenativeactions.utils.RefreshMode
import zendara.PageAction
import zendara.ZendaRaComponent

/**
Executes the refresh_mode action to the Page Native Action's Interface
 */
class RefreshModeAction : PageAction {

    override val action = "refresh_mode"
    override val executionMode: ActionFlags = ActionFlags.BIT_ONE.union(ActionFlags.BIT_TWO)

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        val args = RefreshModeArgs(request.args)
        val refreshModeState = args.refreshMode
        return if (isValidRefreshMode(refreshModeState)) {
            val uiConfigApi = component.webKitPageController
            // A null controller makes the safe call yield null, so the elvis returns an error
            // named by NativeApiNames.uiConfigApi before success is reached.
            uiConfigApi?.setRefreshMode(refreshModeState) ?: return JsResult.error(NativeApiNames.uiConfigApi)
            JsResult.success()
        } else {
            JsResult.error("The 'refresh_mode' cannot be empty and must be 'none' or 'pull' of string type.")
        }
    }

    private fun isValidRefreshMode(refreshModeState: String) = refreshModeState == RefreshMode.none || refreshModeState == RefreshMode.pull

    class RefreshModeArgs(args: NativeActionArgs) {
        /**
         * Without a refresh_mode argument the value is none, which passes validation.
         */
        val refreshMode: String by args.field(RefreshMode.none, "refresh_mode")
    }

    companion object
}
