/*
 * Routes a WebView navigation to the NavigationCommand registered for its URI type, after
 * resolving a possible server-side redirect from the request. The navigation is tracked on every
 * call, whether or not a command exists.
 */
package navigation3

import android.net.Uri
import android.webkit.WebResourceRequest
import app.common.params.toRedirectPair
import app.webview.tracking.TrackingReporter
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.page.interceptors.navigation.command.NavigationCommand
import com.quanerex.android.mivitra.page.util.UriTypeHandler
import com.quanerex.android.mivitra.page.util.UriTypeHandler.UriType
import webview.interceptors.NavigationInterceptor

class NavigationCommandInterceptor(
    private val navigationMap: Map<UriType, NavigationCommand>,
    private val uriTypeHandler: UriTypeHandler,
    private val pageDrasaVelTracker: TrackingReporter
) : NavigationInterceptor {
    override fun intercept(url: String?, request: WebResourceRequest?): InterceptionResult {
        val uri = Uri.parse(url)
        val (redirectUri, isServerSideRedirect) = uri.toRedirectPair(request)
        val uriType = uriTypeHandler.resolveUriType(redirectUri)
        val command = navigationMap[uriType]
        val params = NavigationCommand.Params(isServerSideRedirect)

        // Tracking uses the original url but the type resolved from the redirect URI.
        pageDrasaVelTracker.trackNavigation(url, isServerSideRedirect, uriType.name)

        // A type with no entry in the map returns Unhandled.
        return command?.handle(redirectUri, params) ?: InterceptionResult.Unhandled
    }
}
