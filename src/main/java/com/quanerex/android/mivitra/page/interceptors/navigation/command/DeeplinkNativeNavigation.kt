/*
 * Routes an intercepted deeplink either into in-app native navigation or to an external app, and
 * turns any launch failure into an error page. When isNotHttpScheme reports true, the URI goes to
 * the navigation controller, which receives the server-side redirect flag itself. Other URIs are
 * started as a package intent, after which this class runs the close callback for server-side
 * redirects. The page renderer is used only on failure.
 */
package com.quanerex.android.mivitra.page.interceptors.navigation.command

import delegates.ErrorMappers
import android.content.Context
import android.net.Uri
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult.Handled
import com.quanerex.android.mivitra.page.ui.ErrorDescriptor
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import deeplink.util.isNotHttpScheme
import app.intent.PackageIntent
import webkit.logging.WebkitLogger
import app.webkit.factory.ActionCallback

class DeeplinkNativeNavigation(
    context: Context,
    private val pageUiModifier: PageUiRenderer,
    private val closer: ActionCallback,
    private val navigationNativeApi: NavigationController,
    private val webkitLogger: WebkitLogger
) : NavigationCommand {

    private val context: Context? by ErrorMappers.of(context)

    /**
     * Always returns Handled, whether the context delegate yields null, the launch succeeds, or it
     * throws.
     */
    override fun handle(uri: Uri, params: NavigationCommand.Params): InterceptionResult =
        context?.let {
            try {
                if (uri.isNotHttpScheme()) {
                    navigationNativeApi.push(uri, params.isServerSideRedirect)
                } else {
                    it.startActivity(PackageIntent(it, uri))
                    if (params.isServerSideRedirect) {
                        closer.execute()
                    }
                }
            } catch (exception: Exception) {
                // Any exception from either branch lands here; it is logged with the URI, and the
                // page is replaced with the redirect-unavailable error instead of the exception
                // propagating.
                webkitLogger.log("Failed to open the provided deeplink with the current application. " +
                    "Provided deeplink: $uri.")
                showRedirectUnavailableError(uri.toString())
            }
        }.run { Handled }

    private fun showRedirectUnavailableError(attemptedUrl : String) {
        pageUiModifier.showPage(
            PageState.ErrorState(
                error = ErrorDescriptor.GenericError(
                    error = WebkitPageError.REDIRECT_UNAVAILABLE_WEB_VIEW_ERROR,
                    screen = attemptedUrl
                )
            )
        )
    }
}
