/*
 * Picks the navigator for a URI by testing rules in a fixed order: tel and mailto schemes first,
 * then internal deeplinks whose host is "browser", then any other internal deeplink, then URIs the
 * safe validator accepts. Anything else goes to the unknown navigator. A reserved scheme wins even
 * when a validator would also accept the URI.
 */
package app.navigation8

import android.net.Uri
import app.webkit.config.WebkitComponentAppConfig
import webview.navigation2.BrowserNavigator
import webview.navigation2.CrossLinkNavigator
import webview.navigation2.UriNavigator
import webview.navigation2.ReservedSchemeNavigator
import webview.navigation2.SameAppNavigator
import webview.navigation2.UnknownNavigator

class NavigationRouter(
    private val appConfig: WebkitComponentAppConfig,
    private val browserNavigationHandler: BrowserNavigator,
    private val sameAppNavigationHandler: SameAppNavigator,
    private val safeNavigationHandler: CrossLinkNavigator,
    private val unknownNavigationHandler: UnknownNavigator,
    private val reservedSchemesNavigationHandler: ReservedSchemeNavigator) {

    fun route(uri: Uri): UriNavigator {
        return when {
            uri.isDirectScheme() -> reservedSchemesNavigationHandler
            uri.isBrowserUri() -> browserNavigationHandler
            uri.isSameAppUri() -> sameAppNavigationHandler
            uri.isSafeUri() -> safeNavigationHandler
            else -> unknownNavigationHandler
        }
    }

    private fun Uri.isDirectScheme(): Boolean {
        val scheme = scheme
        // The match is exact and case-sensitive, so "TEL" or a null scheme is not treated as
        // reserved.
        return directSchemes.contains(scheme)
    }

    private fun Uri.isBrowserUri(): Boolean {
        return matchesBrowserRule() && "browser" == host
    }

    private fun Uri.matchesBrowserRule(): Boolean {
        // A missing validator counts as rejection, so without an internal validator neither the
        // browser navigator nor the same-app navigator is ever chosen.
        return appConfig.internalDeeplinkValidator?.accepts(this) == true
    }

    private fun Uri.isSafeUri(): Boolean {
        return appConfig.deeplinkSafeValidator?.accepts(this) == true
    }

    private fun Uri.isSameAppUri(): Boolean {
        return matchesBrowserRule() && !isBrowserUri()
    }

    companion object {
        private val directSchemes = listOf("tel", "mailto")
    }
}
