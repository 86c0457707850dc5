/*
 * Adapts NavigationController calls to a ZendaRaActions instance, passing arguments straight
 * through. Each controller call maps to exactly one action call, one title-holder access or one
 * reload.
 */
package app.webkit.factory

import android.net.Uri
import com.quanerex.android.mivitra.page.ui.PageTitleHolder
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition

/**
 * Maps NavigationController calls onto ZendaRaActions. dismissTo and getCurrentUrl only write
 * and read the holder's title, and clearStack reloads the page instead of popping.
 */
internal class PageNavigationDelegate(
    private val navigationStrategy: ZendaRaActions,
    private val store: PageTitleHolder,
    private val pageReloader: () -> Unit,
) : NavigationController {

    /**
     * The count is passed unchanged as closeWithCode's pop count. In PageNavigator, a count larger
     * than the back stack finishes the activity.
     */
    override fun pop(count: Int) {
        navigationStrategy.closeWithCode(count)
    }

    override fun clearStack() {
        pageReloader()
    }

    override fun push(deeplink: Uri, closeCurrent: Boolean, group: String?, transition: NavigationTransition): Boolean {
        return navigationStrategy.openUri(deeplink, closeCurrent, group, transition)
    }

    override fun replace(screensGroup: String) {
        navigationStrategy.loadUrl(screensGroup)
    }

    /**
     * In PageNavigator, evaluateScript sets a non-null result as the activity result and then
     * finishes the activity.
     */
    override fun showModal(result: String?) {
        navigationStrategy.evaluateScript(result)
    }

    override fun dismissTo(storageInfo: String) {
        store.title = storageInfo
    }

    override fun getCurrentUrl(): String? {
        return store.title
    }
}
