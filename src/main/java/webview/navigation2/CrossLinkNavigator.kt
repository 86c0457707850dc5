/*
 * Wraps the incoming URI inside a cross-link URI in the app's own scheme and launches it through a
 * PackageIntent in a new task. It then optionally reports SAFE navigation to the close-navigation
 * listener.
 */
package webview.navigation2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.intent.PackageIntent
import app.webkit.config.WebkitComponentAppConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum

class CrossLinkNavigator(
    private val context: Context,
    private val config: WebkitComponentConfig,
    private val appConfig: WebkitComponentAppConfig
) : UriNavigator {

    override val navigationType: NavigationTypeEnum
        get() = NavigationTypeEnum.SAFE

    override fun navigate(uri: Uri, notifyListener: Boolean) {
        val componentListener = config.componentNavigationConfig.closeNavigationListener
        Uri.Builder().apply {
            scheme(appConfig.appSchema)
            authority(CROSS_LINK_NAV_AUTHORITY)
            appendQueryParameter(CROSS_LINK_NAV_PARAMETER, uri.toString())
            appendQueryParameter(CROSS_LINK_NAV_PARAMETER_FROM, CROSS_LINK_NAV_PARAMETER_FROM_VALUE)
        }.run {
            PackageIntent(context, build()).apply {
                // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed when the context
                // is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.let {
                context.startActivity(it)
                if (notifyListener) {
                    // The listener receives the original URI, not the wrapped cross-link one.
                    componentListener?.onNavigate(uri, navigationType)
                }
            }
        }
    }

    companion object {
        private const val CROSS_LINK_NAV_AUTHORITY = "cross-link"
        private const val CROSS_LINK_NAV_PARAMETER = "deeplink"
        private const val CROSS_LINK_NAV_PARAMETER_FROM = "from"
        private const val CROSS_LINK_NAV_PARAMETER_FROM_VALUE = "webkit"
    }
}
