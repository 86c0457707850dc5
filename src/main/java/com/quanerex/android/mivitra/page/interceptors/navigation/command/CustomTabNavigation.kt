/*
 * Opens an intercepted URI outside the page, either through the cross-app link launcher when the
 * flag check passes or as a plain ACTION_VIEW intent, and afterwards runs the close callback for
 * server-side redirects.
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
import app.uri.CrossLinkLauncher
import app.uri.FeatureFlags
import app.webkit.factory.ActionCallback

class CustomTabNavigation(
    context: Context,
    private val closer: ActionCallback,
    private val config: WebkitAppConfig
) : NavigationCommand {

    private val context: Context? by ErrorMappers.of(context)
    private val appChecker: FeatureFlags = FeatureFlags()

    /**
     * Returns Handled in every case, including when the context delegate yields null and nothing
     * is launched.
     */
    override fun handle(uri: Uri, params: NavigationCommand.Params): InterceptionResult =
        context?.let {
            if (appChecker.isWebkitCrossAppLinksEnabled(it)) {
                // The configured app schema must be non-null on this path, since the !! throws
                // otherwise.
                CrossLinkLauncher(uri).launchCrossLink(it, config.appSchema!!)
            } else {
                openView(uri, it)
            }
            if (params.isServerSideRedirect) {
                closer.execute()
            }
        }.run { Handled }

    private fun openView(uri: Uri, context: Context) {
        context.startActivity(Intent(ACTION_VIEW, uri))
    }
}
