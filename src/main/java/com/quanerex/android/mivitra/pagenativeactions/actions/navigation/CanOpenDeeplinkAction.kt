/*
 * Tells the page whether a deeplink can be opened, and returns a boolean without opening anything.
 * run reads the arguments through DeeplinkArgs and returns an error result for a null or empty
 * deeplink. Otherwise it parses the deeplink into a Uri and passes it to the resolver, together
 * with the Android context and the only_current_app flag. The resolver's answer becomes the result
 * value.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import android.net.Uri
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.ExternalAppResolver
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

internal class CanOpenDeeplinkAction : NativeAction {

    private val actionName = "can_open_deeplink"
    private val actionInfo = ActionFlags.BIT_TWO
    /**
     * One resolver instance is created for each action object and reused on every run call.
     */
    private val deeplinkHelper = ExternalAppResolver()

    override val executionMode: ActionFlags get() = actionInfo

    override val action: String get() = actionName

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext,
    ): JsResult {
        val args = DeeplinkArgs(request.args)
        val deeplink = args.deeplink
        // An empty string is rejected just like null, so Uri.parse never receives an empty
        // deeplink.
        return if (deeplink.isNullOrEmpty()) {
            JsResult.error("The 'deeplink' cannot be empty or null and should be a string type.")
        } else {
            val uri = Uri.parse(deeplink)
            val canOpen = deeplinkHelper.canOpenExternally(
                context.requireContext(),
                uri,
                args.onlyCurrentApp,
            )

            JsResult {
                setResultValue(canOpen)
            }
        }
    }

    class DeeplinkArgs(args: NativeActionArgs) {
        val deeplink: String? by args.nullableField()
        val onlyCurrentApp: Boolean by args.field(false, "only_current_app")
    }

    companion object
}
