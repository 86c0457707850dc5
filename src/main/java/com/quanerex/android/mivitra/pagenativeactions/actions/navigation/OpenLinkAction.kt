/*
 * Handles "open_link" by firing an ACTION_VIEW intent for the "url" argument without first
 * checking whether any app can handle it. Failure is detected afterwards: an
 * ActivityNotFoundException is caught and turned into an error. The error's wording depends on
 * whether the URL's scheme is http or https.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

/**
 * Opens a provided link with the applicable application or open the deeplink.
 */
open class OpenLinkAction : NativeAction {
    override val action = "open_link"

    override val executionMode = ActionFlags.BIT_TWO

    override suspend fun run(
        request: NativeActionRequest,
        actionContext: ActionContext,
    ): JsResult {
        val args = UrlArgs(request.args)

        return if (args.url.isNullOrEmpty()) {
            JsResult.error("The 'url' cannot be null or empty. Provide a valid url.")
        } else {
            val uri = Uri.parse(args.url)

            startViewIntent(uri, actionContext, isWebUrl(args.url))
        }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        return scheme == "http" || scheme == "https"
    }

    private fun startViewIntent(uriParse: Uri, context: ActionContext, isWebUrl: Boolean): JsResult {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, uriParse)
            context.requireContext().startActivity(intent)
            JsResult.success()
        } catch (e: ActivityNotFoundException) {
            if (isWebUrl) {
                JsResult.error("The url can not be handled by any screen.")
            } else {
                // Non-web URIs are included in the message so that the wrong scheme or host is
                // visible to the caller.
                JsResult.error("The deeplink could not be resolved. Check if the schema or host used are correct - $uriParse")
            }
        }
    }

    internal class UrlArgs(args: NativeActionArgs) {
        val url: String by args.field()
    }

    companion object
}
