/*
 * Opens the link carried in the "url" query parameter of the incoming URI with an ACTION_VIEW
 * intent, so the system picks a viewer. Afterwards it optionally reports BROWSER navigation with
 * the original URI to the close-navigation listener.
 */
package webview.navigation2

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum

class BrowserNavigator(
    private val context: Context,
    private val config: WebkitComponentConfig
) : UriNavigator {

    override val navigationType: NavigationTypeEnum
        get() = NavigationTypeEnum.BROWSER

    override fun navigate(uri: Uri, notifyListener: Boolean) {
        val deeplink = uri.getQueryParameter(URL_QUERY_PARAMETER)
        val componentListener = config.componentNavigationConfig.closeNavigationListener
        // When the "url" parameter is missing, nothing is opened and the listener is not called.
        deeplink?.let {
            val intentUri = Uri.parse(deeplink)
            // Only web links are opened in the external browser
            if (intentUri.scheme?.startsWith(HTTP_SCHEME) == true) {
                val intent = Intent(Intent.ACTION_VIEW, intentUri)
                context.startActivity(intent)
                if (notifyListener) {
                    componentListener?.onNavigate(uri, navigationType)
                }
            }
        }
    }

    companion object {
        private const val URL_QUERY_PARAMETER = "url"
        private const val HTTP_SCHEME = "http"
    }
}
