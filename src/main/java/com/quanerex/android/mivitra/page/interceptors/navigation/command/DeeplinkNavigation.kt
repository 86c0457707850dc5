/*
 * Wraps an intercepted URI into an app deeplink and opens it with an ACTION_VIEW intent. It
 * returns Unhandled instead when the query params allow internal navigation or the request is a
 * server-side redirect.
 */
package com.quanerex.android.mivitra.page.interceptors.navigation.command

import delegates.ErrorMappers
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import app.webkit.appconfig.WebkitAppConfig
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult.Handled
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult.Unhandled
import uri.params.UrlQueryParams
import resources.R
import java.net.URLEncoder

class DeeplinkNavigation(
    context: Context,
    private val queryParams: UrlQueryParams,
    private val config: WebkitAppConfig
) : NavigationCommand {

    private val context: Context? by ErrorMappers.of(context)

    override fun handle(uri: Uri, params: NavigationCommand.Params): InterceptionResult =
        if (queryParams.allowsInternalNavigation() || params.isServerSideRedirect) Unhandled else {
            context?.let { openDeeplink(uri, it) }
            Handled
        }

    private fun openDeeplink(uri: Uri, context: Context): InterceptionResult {
        context.startActivity(Intent(ACTION_VIEW).apply { data = buildDeeplink(uri, context) })
        return Handled
    }

    private fun buildDeeplink(uri: Uri, context: Context): Uri {
        val schema = config.appSchema
        val encodedUri = URLEncoder.encode(uri.toString(), "utf-8")

        val formatString = context.getString(R.string.webkit_2_deeplink)
        return Uri.parse(formatString.format(schema, encodedUri))
    }
}
