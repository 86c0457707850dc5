/*
 * Exposes a "close" page action that reuses close-all, passing on only one value taken from the
 * incoming result map.
 */
package app.navigation.actions

import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.create
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.CloseAllAction
import zendara.ZendaRaComponent

class CloseAction : CloseAllAction() {

    override val action = "close"

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        // A missing or non-map "result" gives an empty map, so result becomes an empty string.
        val extras = (request.args["result"] as? Map<String, Any>).orEmpty()
        val result = extras["info_key"] ?: ""
        return super.run(request.copy(args = create("result" to result)), component)
    }
}
