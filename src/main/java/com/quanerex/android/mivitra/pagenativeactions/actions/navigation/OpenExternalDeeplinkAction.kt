/*
 * Handles "open_external_deeplink" by parsing the "deeplink" argument into a Uri and asking
 * ExternalAppResolver whether it can be opened externally. Only after that check passes does it
 * start an ACTION_VIEW intent from the action context. Empty input or a false answer from the
 * resolver returns an error, and no activity is started.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import android.content.Intent
import android.net.Uri
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.ExternalAppResolver
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

/**
 * Action that opens a deeplink. It is possible to open any app that listens to the deeplink.
 */
class OpenExternalDeeplinkAction : NativeAction {
    override val action = "open_external_deeplink"

    override val executionMode = ActionFlags.BIT_TWO

    /**
     * A single resolver instance is created per action object and reused on every call.
     */
    private val deeplinkOpener = ExternalAppResolver()

    override suspend fun run(
        request: NativeActionRequest,
        actionContext: ActionContext,
    ): JsResult {
        val args = DeeplinkArgs(request.args)

        return if (args.deeplink.isNullOrEmpty()) {
            JsResult.error("The 'deeplink' cannot be empty or null and should be a string type.")
        } else {
            val deeplink = Uri.parse(args.deeplink)

            // The intent is built only when the resolver returns true, so a scheme that the
            // resolver rejects ends in the error branch rather than at startActivity.
            when (deeplinkOpener.canOpenExternally(actionContext.requireContext(), deeplink, false)) {
                true -> {
                    val intent = Intent(Intent.ACTION_VIEW, deeplink)

                    actionContext.requireContext().startActivity(intent)
                    JsResult.success()
                }
                false -> JsResult.error("The deeplink can't be handled by any screen. Check the deeplink scheme.")
            }
        }
    }

    internal class DeeplinkArgs(args: NativeActionArgs) {
        val deeplink: String by args.field()
    }

    companion object
}
