/*
 * Handles navigation to a URI. URIs that DeepLinkValidator accepts are pushed through the
 * NavigationController, while all others are launched as an activity intent and can close the
 * current page afterwards. Any exception on either path is logged as a warning and replaced by a
 * redirect-unavailable error page that carries the URI.
 */
package navigation3

import android.content.Context
import android.net.Uri
import app.intent.PackageIntent
import app.webkit.factory.ActionCallback
import app.webkit.navigation.NavigationListener
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum
import com.quanerex.android.mivitra.page.ui.ErrorDescriptor
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import links.DeepLinkValidator
import webkit.logging.WebkitLogger

class DeeplinkNavigator(
    private val context: Context,
    private val pageUiModifier: PageUiRenderer,
    private val closer: ActionCallback,
    private val navigationNativeApi: NavigationController,
    private val webkitLogger: WebkitLogger
) : NavigationListener {

    /**
     * Replaces the page content with a generic error state holding the URL.
     */
    private fun showRedirectError(url: String) {
        pageUiModifier.showPage(
            PageState.ErrorState(
                ErrorDescriptor.GenericError(
                    WebkitPageError.REDIRECT_UNAVAILABLE_WEB_VIEW_ERROR,
                    url
                )
            )
        )
    }

    override fun onNavigate(uri: Uri, navigationTypeEnum: NavigationTypeEnum, closePage: Boolean) {
        try {
            // navigationTypeEnum is not read; only the validator chooses the route.
            if (DeepLinkValidator.isValid(uri)) {
                navigationNativeApi.push(uri, closePage)
            } else {
                val mainActivityIntent = PackageIntent(context, uri)
                context.startActivity(mainActivityIntent)
                // closePage is applied only after startActivity returns, so a failed launch leaves
                // the page open and shows the error page instead.
                if (closePage) {
                    closer.execute()
                }
            }
        } catch (exception: Exception) {
            webkitLogger.warn(
                "Failed to open the provided deeplink with the current application. Provided deeplink: $uri."
            )
            showRedirectError(uri.toString())
        }
    }
}
