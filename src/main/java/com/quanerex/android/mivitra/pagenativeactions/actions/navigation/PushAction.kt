/*
 * Handles the "push" page action. It reads the deeplink, the replace flag, the screens group and
 * the transition from the request and passes them to the host's navigation controller. An
 * InvalidNavigationException during navigation is turned into an error result that carries its
 * message.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import android.net.Uri
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.core.navigation.InvalidNavigationException
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition
import com.quanerex.android.mivitra.pagenativeactions.api.parseTransition
import extensions.ignoreResult
import zendara.PageAction
import zendara.ZendaRaComponent

open class PushAction : PageAction {

    override val action: String = ACTION

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    /**
     * This method pushes a new screen based on a deeplink.
     */
    override suspend fun run(
        request: NativeActionRequest,
        fragmentHost: ZendaRaComponent,
    ): JsResult {

        val args = PushArgs(request.args)
        val deeplink = args.deeplink
        // Both null and "" are rejected before any parsing or navigation happens.
        if (deeplink.isNullOrEmpty()) {
            return JsResult.error("The 'deeplink' cannot be empty or null and should be a string type.")
        }

        val transition = parseTransition(args.transition)
        val uri = Uri.parse(args.deeplink)
        return try {
            // When there is no navigation controller, nothing is pushed, but the result is still
            // success.
            fragmentHost.navigationController?.let {
                ignoreResult(it.push(uri, args.replace, args.screensGroup, transition))
            }
            JsResult.success()
        } catch (e: InvalidNavigationException) {
            JsResult.error(e.message)
        }
    }

    /**
     * Typed view over the request arguments. When absent, replace defaults to false and transition
     * defaults to the push transition's value. screensGroup is read from the "screens_group" key.
     */
    class PushArgs(args: NativeActionArgs) {
        val deeplink: String? by args.nullableField()
        val replace: Boolean by args.field(false)
        val screensGroup: String? by args.nullableField("screens_group")
        val transition: String by args.field(NavigationTransition.Push.value)
    }

    companion object {
        private const val ACTION = "push"
    }
}
