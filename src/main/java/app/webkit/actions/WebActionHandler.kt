/*
 * A PageAction whose run only captures the component's JS bridge and answers with an empty
 * JsResult. dispatchToNative later calls named methods through that captured bridge, and does
 * nothing until run has executed at least once. The action name is the constructor's actionType,
 * and the execution mode is always BIT_TWO.
 */
package app.webkit.actions

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.api.WebViewJsBridge
import com.quanerex.android.mivitra.core.js.message.JsResult
import zendara.PageAction
import zendara.ZendaRaComponent
import java.util.HashMap

internal class WebActionHandler(actionType: String) : PageAction {

    private val actionType: String = actionType
    private val actionName: String = actionType
    private val config: ActionFlags = ActionFlags.BIT_TWO
    private var actionApi: WebViewJsBridge? = null

    override suspend fun run(
        action: NativeActionRequest,
        nativeApi: ZendaRaComponent
    ): JsResult {
        // Each run overwrites the bridge, so later dispatches go to the most recent component.
        actionApi = nativeApi.jsBridge
        return JsResult {}
    }

    override val action: String get() = actionName

    override val executionMode: ActionFlags get() = config

    internal fun dispatchToNative(
        method: String,
        args: HashMap<String, String>
    ) {
        actionApi?.callMethod(method, args)
    }
}
