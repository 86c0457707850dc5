/*
 * Closes the current page when a navigation's type is one of five listed types; any other type
 * leaves the page open.
 */
package navigation3

import android.net.Uri
import app.navigation8.NavigationListener
import app.webkit.factory.ActionCallback
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum

class PageCloseNavigationListener(
    private val currentPageCloser: ActionCallback
) : NavigationListener {
    override fun onNavigate(uri: Uri, type: NavigationTypeEnum) {
        // Adding a type to this set makes that navigation close the page too.
        if (type in setOf(
                NavigationTypeEnum.BROWSER,
                NavigationTypeEnum.IN_APP_BROWSER,
                NavigationTypeEnum.SAFE,
                NavigationTypeEnum.SAME_APP,
                NavigationTypeEnum.UNKNOWN
            )
        ) {
            currentPageCloser.execute()
        }
    }
}
