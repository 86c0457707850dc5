/*
 * Starts an activity for the uri through PackageIntent. Only when notifyListener is true does it
 * then report the uri and type to the config's close-navigation listener, if one is set. A failing
 * startActivity throws before any notification.
 */
package app.webkit.navigation

import android.content.Context
import android.net.Uri
import app.intent.PackageIntent
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum

internal class ExternalActivityNavigator(
    private val context: Context,
    private val config: WebkitComponentConfig,
) : NavigationListener {

    override fun onNavigate(uri: Uri, navigationTypeEnum: NavigationTypeEnum, notifyListener: Boolean) {
        val listener = config.componentNavigationConfig.closeNavigationListener
        val intent = PackageIntent(context, uri)
        context.startActivity(intent)

        if (notifyListener) {
            listener?.onNavigate(uri, navigationTypeEnum)
        }
    }
}
