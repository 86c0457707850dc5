/*
 * Decides how each WebView navigation request is treated. It checks the url in a fixed order:
 * missing scheme or host, then deep link, then the authorized-url validator, then server redirect.
 * It picks a launcher or leaves the request to the WebView. Every non-null request then goes
 * through handleResult, which dispatches redirect errors, logs the outcome and reports it through
 * the bridge sender. The InterceptionResult returned tells the caller whether the navigation was
 * taken over.
 */
package com.quanerex.android.mivitra.component.interceptors.navigation

import android.net.Uri
import app.webkit.bridge.BridgeCommandSender
import app.webkit.config.WebkitComponentAppConfig
import app.webkit.navigation.DeeplinkNavigator
import app.webkit.navigation.InAppBrowserNavigator
import app.webkit.navigation.NavigationResult
import app.webkit.navigation.WebViewDeeplinkNavigator
import com.quanerex.android.drasavel.utils.DeepLinkUtil
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentLogging
import com.quanerex.android.mivitra.component.errors.ErrorDispatcher
import com.quanerex.android.mivitra.component.errors.WebkitError
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import webview.interceptors.CustomInterceptor
import webview.navigation.WebViewNavigationRequest

// The responsibility of this interceptor is to decide how to treat each navigation, using library
// abstractions and visiting the configuration or other utilities. It cancels or allows redirection.
internal class ComponentNavigationInterceptor(
    private val config: WebkitComponentConfig,
    private val appConfig: WebkitComponentAppConfig,
    private val errorDispatcher: ErrorDispatcher,
    private val loggerConfig: WebkitComponentLogging,
    private val deepLinkLauncher: DeeplinkNavigator,
    private val inAppBrowserLauncher: InAppBrowserNavigator,
    private val webViewDeepLinkLauncher: WebViewDeeplinkNavigator,
    private val componentDrasaVelTracker: BridgeCommandSender
) : CustomInterceptor {

    companion object {
        private const val SUCCESS_OPEN_URI = "Redirect to %s was successful."

        private const val ACTIVITY_NOT_EXIST_MESSAGE =
            "Could not find an activity that can handle the following URI: %s ."

        private const val UNHANDLED = "Not Handled"
    }

    private fun dispatchError(url: String) =
        errorDispatcher.dispatchRedirectError(WebkitError.RedirectError(url))

    private fun isDeepLink(url: String?) = DeepLinkUtil.isDeepLink(url)

    /**
     * A null url, an unset validator or a rejected Uri all give false.
     */
    private fun isInAppBrowserUrl(url: String?) = url?.let {
        val uri = Uri.parse(it)
        appConfig.urlAuthorizedValidator?.accepts(uri) ?: false
    } ?: false

    /**
     * Returns a pair of the interception result and the launcher's NavigationResult. When
     * deep-link handling is off, the pair is Unhandled with no result.
     */
    private fun launchDeepLink(url: String, request: WebViewNavigationRequest) =
        if (config.componentNavigationConfig.handleDeepLink) {
            InterceptionResult.Handled to deepLinkLauncher.open(url, request.serverRedirection)
        } else {
            InterceptionResult.Unhandled to null
        }

    private fun launchInAppBrowser(url: String, request: WebViewNavigationRequest) =
        InterceptionResult.Handled to inAppBrowserLauncher.open(url, request.serverRedirection)

    /**
     * Same-app navigation follows the same pattern, gated by handleSameAppNavigation, and it
     * ignores serverRedirection.
     */
    private fun launchWebView(url: String) =
        if (config.componentNavigationConfig.handleSameAppNavigation) {
            InterceptionResult.Handled to webViewDeepLinkLauncher.open(url)
        } else {
            InterceptionResult.Unhandled to null
        }

    private fun handleResult(
        url: String,
        request: WebViewNavigationRequest,
        navigationResult: NavigationResult?
    ) {
        val isError = navigationResult is NavigationResult.Error

        val error = (navigationResult as? NavigationResult.Error)?.error

        // A null navigationResult becomes the UNHANDLED label. This covers the empty-url branch
        // and any disabled launcher.
        val result = when (navigationResult) {
            is NavigationResult.Success -> navigationResult.type.toString()
            is NavigationResult.Error -> navigationResult.type.toString()
            else -> UNHANDLED
        }

        if (isError) dispatchError(url)

        // Logging runs for every outcome. A null error produces the success message, even when
        // nothing was launched.
        logRedirect(error, url)

        // The success flag is only the negation of isError, so unhandled navigations are reported
        // as successful.
        componentDrasaVelTracker.sendNavigation(url, request.serverRedirection, result, !isError)
    }

    private fun logRedirect(error: Exception?, url: String) {
        loggerConfig.logger?.let {
            if (error == null) {
                it.log(String.format(SUCCESS_OPEN_URI, url))
            } else {
                it.logError(error, String.format(ACTIVITY_NOT_EXIST_MESSAGE, url))
            }
        }
    }

    override fun intercept(request: WebViewNavigationRequest?): InterceptionResult {
        if (request == null) return InterceptionResult.Unhandled

        val url = request.url.toString()
        val isServerRedirect = request.serverRedirection

        // Branch order matters: the first matching case wins. For example, a request whose scheme
        // and host are both present, that is not a deep link, and whose url the validator accepts
        // falls to the isServerRedirect check. It is left Unhandled for a server redirect and
        // otherwise goes to launchWebView.
        val (result, navigationResult) = when {
            isMissingSchemeOrHost(request.url) -> {
                errorDispatcher.dispatchEmptyUrlError(
                    WebkitError.EmptyUrlError(request.url.toString())
                )
                InterceptionResult.Handled to null
            }

            isDeepLink(url) -> launchDeepLink(url, request)
            // Urls that the validator does not accept are sent to the in-app browser launcher, and
            // that path always reports Handled.
            !isInAppBrowserUrl(url) -> launchInAppBrowser(url, request)
            isServerRedirect -> InterceptionResult.Unhandled to null
            else -> launchWebView(url)
        }

        handleResult(url, request, navigationResult)

        return result
    }

    /**
     * A null uri makes both checks true, so it counts as missing.
     */
    private fun isMissingSchemeOrHost(uri: Uri?) = uri?.scheme.isNullOrEmpty() || uri?.host.isNullOrEmpty()
}
