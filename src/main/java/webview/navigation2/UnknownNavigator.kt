/*
 * Opens a URI of any unrecognised kind with a plain ACTION_VIEW intent, leaving the choice of
 * handler to the system. When notifyListener is true, it reports UNKNOWN navigation to the
 * close-navigation listener.
 */
package webview.navigation2

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum

class UnknownNavigator(
    private val context: Context,
    private val config: WebkitComponentConfig
) : UriNavigator {

    override fun navigate(uri: Uri, notifyListener: Boolean) {
        val componentListener = config.componentNavigationConfig.closeNavigationListener
        Intent(Intent.ACTION_VIEW, uri).let {
            // If no activity can handle the URI, startActivity throws before the listener is
            // reached.
            context.startActivity(it)
            if (notifyListener) {
                componentListener?.onNavigate(uri, navigationType)
            }
        }
    }

    override val navigationType: NavigationTypeEnum
        get() = NavigationTypeEnum.UNKNOWN
}
