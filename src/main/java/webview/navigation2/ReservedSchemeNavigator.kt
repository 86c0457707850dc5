/*
 * Hands a reserved-scheme URI to the system as the data of an ACTION_VIEW intent. When
 * notifyListener is true, it then reports RESERVED_SCHEME navigation to the close-navigation
 * listener.
 */
package webview.navigation2

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum

class ReservedSchemeNavigator(
    private val context: Context,
    private val config: WebkitComponentConfig
) : UriNavigator {

    override val navigationType: NavigationTypeEnum
        get() = NavigationTypeEnum.RESERVED_SCHEME

    override fun navigate(uri: Uri, notifyListener: Boolean) {
        val componentListener = config.componentNavigationConfig.closeNavigationListener
        Intent(Intent.ACTION_VIEW)
            .apply {
                data = uri
            }.run {
                // startActivity throws ActivityNotFoundException when no app handles the scheme.
                // Nothing here catches it, so in that case the listener is not notified.
                context.startActivity(this)
                if (notifyListener) {
                    componentListener?.onNavigate(uri, navigationType)
                }
            }
    }
}
