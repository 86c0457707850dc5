/*
 * Opens a URL in InAppBrowserActivity by URL-encoding it into a schema URI and setting that as the
 * data of an intent aimed explicitly at that activity. open returns Success, or Error on
 * ActivityNotFoundException, both tagged IN_APP_BROWSER. The listener is notified only after a
 * successful start.
 */
package app.webkit.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import app.intent.PackageIntent
import app.webkit.config.WebkitComponentAppConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum
import com.quanerex.android.mivitra.inappbrowser.InAppBrowserActivity
import java.net.URLEncoder

internal class InAppBrowserNavigator(
    private val context: Context,
    private val config: WebkitComponentConfig,
    private val appConfig: WebkitComponentAppConfig
) {

    private fun buildInAppUri(uri: Uri): Uri {
        val format = String.format(INAPP_BROWSER_NAVIGATION_URL_FORMAT, appConfig.appSchema, URLEncoder.encode(uri.toString(), URL_ENCODING))
        return Uri.parse(format)
    }

    private fun buildIntent(uri: Uri): PackageIntent {
        val intent = PackageIntent(context)
        intent.setData(buildInAppUri(uri))
        intent.setClass(context, InAppBrowserActivity::class.java)
        return intent
    }

    /**
     * The listener is told only when notifyListener is true. Exceptions other than
     * ActivityNotFoundException propagate.
     */
    fun open(url: String, notifyListener: Boolean): NavigationResult {
        val navigationListener = config.componentNavigationConfig.closeNavigationListener
        val uri = Uri.parse(url)

        return try {
            context.startActivity(buildIntent(uri))

            if (notifyListener) {
                navigationListener?.onNavigate(uri, getNavigationType())
            }
            NavigationResult.Success(getNavigationType())
        } catch (error: ActivityNotFoundException) {
            NavigationResult.Error(getNavigationType(), error)
        }
    }

    fun getNavigationType(): NavigationTypeEnum = NavigationTypeEnum.IN_APP_BROWSER

    companion object {
        private const val INAPP_BROWSER_NAVIGATION_URL_FORMAT = "%s://in-app-browser/?url=%s"
        private const val URL_ENCODING = "utf-8"
    }
}
