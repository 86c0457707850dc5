/*
 * Opens an http or https url inside the app's own in-app browser by building an app-schema
 * deeplink and starting it as an activity. run first rejects blank urls and urls that are not web
 * urls. openInAppBrowser then builds the deeplink from the navigation API's appSchema, the encoded
 * url and the display options from buildQueryParams. When there is no navigation API or no schema,
 * nothing is started and an error is returned.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import android.net.Uri
import androidx.core.net.toUri
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import app.intent.PackageIntent
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

open class OpenInAppBrowserAction : NativeAction {

    private val actionName = "open_in_app_browser"
    private val actionInfo = ActionFlags.BIT_TWO

    override val executionMode: ActionFlags get() = actionInfo

    override val action: String get() = actionName

    /**
     * Example: show_title false, keep_on_stack true and no color give
     * "show_title=false&keep_on_stack=true". A color appends "&topbar_color=" followed by the
     * value exactly as given, without encoding.
     */
    private fun buildQueryParams(args: BrowserArgs): String {
        val params = mutableListOf(
            "show_title" to args.showTitle.toString(),
            "keep_on_stack" to args.keepOnStack.toString(),
        )
        args.color?.let { params.add("topbar_color" to it) }
        return params.joinToString("&") { "${it.first}=${it.second}" }
    }

    private fun isBlank(str: String?): Boolean {
        return str.isNullOrEmpty()
    }

    private fun decodeUrl(url: String?): String? {
        return Uri.decode(url)
    }

    private fun isHttpUrl(url: String?): Boolean {
        val uri = Uri.parse(decodeUrl(url))
        return uri.scheme == "http" || uri.scheme == "https"
    }

    private fun openInAppBrowser(args: BrowserArgs, context: ActionContext): JsResult {
        val appIsOpen = context.navigationApi?.appSchema?.let { appSchema ->
            val queryParams = buildQueryParams(args)
            // Decoding before Uri.encode keeps an already-encoded url from being encoded twice.
            // The encoding also keeps the url's own "?" and "&" from mixing with the display
            // options that follow it.
            val packageIntent = PackageIntent(
                context.requireContext(),
                "$appSchema://in-app-browser/?url=${Uri.encode(decodeUrl(args.url))}&$queryParams".toUri(),
            )
            context.activity.let {
                it.startActivity(packageIntent)
                true
            }
        } ?: false

        return if (appIsOpen) {
            JsResult.success()
        } else {
            JsResult.error(NativeApiNames.appInfoApi)
        }
    }

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext,
    ): JsResult {
        val args = BrowserArgs(request.args)

        return when {
            isBlank(args.url) -> JsResult.error("The 'url' cannot be null or empty. Provide a valid url.")
            !isHttpUrl(args.url) -> JsResult.error("The url must have a scheme of type 'http' or 'https'.")
            else -> openInAppBrowser(args, context)
        }
    }

    class BrowserArgs(args: NativeActionArgs) {
        val url: String? by args.nullableField()
        val showTitle: Boolean by args.field(false, "show_title")
        val color: String? by args.nullableField("topbar_color")
        val keepOnStack: Boolean by args.field(true, "keep_on_stack")
    }

    companion object
}
