/*
 * Routes URIs from process-wide state that initialize fills in. Every lateinit member throws
 * UninitializedPropertyAccessException if it is read first. A URI counts as a webview URI when its
 * host contains "webview". Such URIs resolve to a fragment through their engine type, and all
 * other URIs are looked up in navigableDeepLinks by their URL string. Tab lookups scan
 * tabBarElements by position, while equivalence, allow-list and tab-membership checks go to the
 * matcher objects built during initialize.
 */
package router

import android.net.Uri
import app.data.repository.AllowedUrlsRepository
import app.data.repository.NavigationBarRepository
import app.navigation6.EngineTypeResolver
import app.navigation6.FragmentResolver
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.commons.crashtracking.TrackableException
import deeplink4.DeeplinkHelper
import navigation2.AllowedUrlLoader
import navigation2.NavigationBarElementsLoader
import uri.rules.RuleIndexMatcher
import uri.rules.UriRuleMatcher
import uri.rules.UrlPatternMatcher
import webkit.uri.RegexMatcher
import webkit.uri.WebkitUriMatcher
import webkit.uri.WebviewUriChecker

internal object WebKitRouter {


    lateinit var navigableDeepLinks: HashMap<String, Route>
    private lateinit var webKitFragmentProvider: FragmentResolver
    private lateinit var tabBarElements: List<TabBarElement>

    /**
     * Stays null until initialize runs, and while it is null shouldOpenExternally returns true for
     * every webview URI.
     */
    private var urlAllowList: List<String>? = null
    lateinit var fromAllowList: List<String>


    private val engineResolver = EngineTypeResolver()

    private lateinit var isWebkitUriUseCase: WebviewUriChecker
    private lateinit var areUriEquivalentsUseCase: WebkitUriMatcher
    /**
     * Nullable so that isUrlAllowed returns false instead of throwing before initialize.
     */
    private var isUrlAllowedUseCase: UrlPatternMatcher? = null
    private lateinit var isNavigationBarElementUseCase: UriRuleMatcher
    private lateinit var getNavigationBarElementPositionUseCase: RuleIndexMatcher

    private fun isUrlAllowed(url: String): Boolean {
        return isUrlAllowedUseCase?.matches(url) ?: false
    }

    fun getFragmentClassForPosition(position: Int): Class<out AbstractFragment> {
        // The inner filter keeps all of an element's deeplinks only when its position equals the
        // argument, and otherwise keeps none. For elements at positions 0 and 1 with position 1,
        // element 0 yields nothing, so element 1's links are tried in order until one resolves to
        // a fragment class.
        val url = tabBarElements.firstNotNullOfOrNull { tabBarElement ->
            tabBarElement.deeplinks.filter { tabBarElement.position == position }
                .firstNotNullOfOrNull { deeplink -> getFragmentClassForUri(deeplink) }
        }
        // If no tab at that position has a resolvable link, a TrackableException is thrown instead
        // of returning null.
        return url ?: throw TrackableException("Don't match with navigable deeplink in position: $position")
    }

    fun getFragmentClassForUri(uri: Uri): Class<out AbstractFragment>? {
        return if (isWebViewUri(uri)) {
            val engineType = engineResolver.fromDeeplink(uri)
            webKitFragmentProvider.resolveFragmentClass(engineType)
        } else {
            // Returns null when no route is registered under the URI's URL string.
            navigableDeepLinks[DeeplinkHelper.toUrlString(uri)]?.fragmentClass
        }
    }

    fun getDefaultUri(): Uri {
        // Throws NoSuchElementException when there are no tab elements or the first one has no
        // deeplinks.
        return tabBarElements.first().deeplinks.first()
    }

    fun getFirstUriForPosition(position: Int): Uri? {
        // Returns the first deeplink of the first element at that position that has any, or null
        // when none exists.
        return tabBarElements.firstNotNullOfOrNull { tabBarElement ->
            tabBarElement.deeplinks.filter { tabBarElement.position == position }
                .firstNotNullOfOrNull { deeplink -> deeplink }
        }
    }

    fun initialize(
        navigableDeepLinks: HashMap<String, Route>,
        tabBarElements: List<TabBarElement>,
        urlAllowList: List<String>,
        fromAllowList: List<String>,
        webKitFragmentProvider: FragmentResolver
    ) {
        this.navigableDeepLinks = navigableDeepLinks
        this.tabBarElements = tabBarElements
        this.urlAllowList = urlAllowList
        this.fromAllowList = fromAllowList
        this.webKitFragmentProvider = webKitFragmentProvider

        // The checker is built first because WebkitUriMatcher takes it, and that same matcher is
        // then shared by both tab-bar matchers.
        isWebkitUriUseCase = WebviewUriChecker()
        areUriEquivalentsUseCase = WebkitUriMatcher(isWebkitUriUseCase)
        isUrlAllowedUseCase = UrlPatternMatcher(AllowedUrlsRepository(AllowedUrlLoader(urlAllowList)), RegexMatcher())
        isNavigationBarElementUseCase = UriRuleMatcher(NavigationBarRepository(NavigationBarElementsLoader(tabBarElements)), areUriEquivalentsUseCase, RegexMatcher())
        getNavigationBarElementPositionUseCase = RuleIndexMatcher(NavigationBarRepository(NavigationBarElementsLoader(tabBarElements)), areUriEquivalentsUseCase, RegexMatcher())
    }

    /**
     * Fails in the same way as getDefaultUri when the tab list or its first element's links are
     * empty.
     */
    fun isEquivalentToDefault(data: Uri): Boolean = areUriEquivalentsUseCase.matches(getDefaultUri(), data)

    fun shouldOpenExternally(uri: Uri): Boolean {
        // URIs that are not webview URIs always return false. A missing "url" query parameter is
        // checked against the allow list as an empty string.
        return isWebViewUri(uri) && (urlAllowList == null || !isUrlAllowed(uri.getQueryParameter("url").orEmpty()))
    }

    fun isNavigableDeepLink(uri: Uri): Boolean {
        return navigableDeepLinks[DeeplinkHelper.toUrlString(uri)] != null
    }

    /**
     * The router handles webview links, navigable deep links and the links of the tab bar.
     */
    fun canHandle(uri: Uri): Boolean = isWebViewUri(uri) || isNavigableDeepLink(uri) || isNavigationBarElement(uri)

    fun getNavigationBarElementPosition(data: Uri): Int {
        // The returned index is whatever the rule matcher reports for this URI.
        return getNavigationBarElementPositionUseCase.findMatchingRuleIndex(data)
    }

    fun isNavigationBarElement(targetUri: Uri): Boolean {
        return isNavigationBarElementUseCase.matches(targetUri)
    }

    /**
     * Case-sensitive substring test on the host, so host "app.webview.local" matches and a null
     * host gives false.
     */
    fun isWebViewUri(uri: Uri): Boolean = uri.host.orEmpty().contains("webview")
}
