/*
 * Routes same-app navigation to the sameAppLauncher from componentNavigationConfig when one is
 * configured, and otherwise to the default launcher supplied at construction. notifyListener is
 * passed through unchanged, so the chosen launcher decides whether to notify.
 */
package webview.navigation2

import android.net.Uri
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum
import app.webkit.navigation.NavigationListener

class SameAppNavigator(
    private val config: WebkitComponentConfig,
    private val defaultSameAppLauncher: NavigationListener
) : UriNavigator {

    override val navigationType = NavigationTypeEnum.SAME_APP

    override fun navigate(uri: Uri, notifyListener: Boolean) {
        val sameAppListener = config.componentNavigationConfig.sameAppLauncher
        if (sameAppListener != null) {
            sameAppListener.onNavigate(uri, navigationType, notifyListener)
        } else {
            defaultSameAppLauncher.onNavigate(uri, navigationType, notifyListener)
        }
    }
}
