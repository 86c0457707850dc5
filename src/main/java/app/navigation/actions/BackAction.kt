/*
 * Exposes a "back" page action that reuses the pop behaviour, rewriting the request's arguments
 * before delegating.
 */
package app.navigation.actions

import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.create
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.navigation.PopAction
import zendara.ZendaRaComponent

class BackAction : PopAction() {

    override val action = "back"

    override suspend fun run(request: NativeActionRequest, component: ZendaRaComponent): JsResult {
        // The "screen" argument, defaulting to 1, is passed on as "screens", and all other
        // arguments are dropped.
        val screens = request.args["screen"] ?: 1
        return super.run(request.copy(args = create("screens" to screens)), component)
    }
}
