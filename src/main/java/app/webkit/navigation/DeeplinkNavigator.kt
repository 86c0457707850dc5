/*
 * Parses the deeplink, lets the NavigationRouter pick a navigator and runs it, tagging the result
 * with that navigator's type. Only ActivityNotFoundException becomes Error; routing failures and
 * other exceptions propagate.
 */
package app.webkit.navigation

import android.content.ActivityNotFoundException
import android.net.Uri
import app.navigation8.NavigationRouter

internal class DeeplinkNavigator(
    private val uriNavigationChecker: NavigationRouter,
) {

    fun open(deeplink: String, notifyListener: Boolean): NavigationResult {
        val uri = Uri.parse(deeplink)
        val navigator = uriNavigationChecker.route(uri)

        return try {
            navigator.navigate(uri, notifyListener)
            NavigationResult.Success(navigator.navigationType)
        } catch (error: ActivityNotFoundException) {
            NavigationResult.Error(navigator.navigationType, error)
        }
    }
}
