/*
 * Robolectric tests of WebKitRouter's shared state, set in @Before through initialize with a
 * deep-link route map, two tab elements, one allowed web URL pattern, an empty list and a
 * FragmentResolver. The resolver picks PageFragment for EngineType.PAGE and LandingFragment for
 * any other engine. The tests check three things: which fragment class a URI or tab position
 * resolves to, which tab position a link maps to, and whether a webview link leaves the app.
 */
package router

import android.net.Uri
import app.navigation6.FragmentResolver
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.navigation_manager.core.model.EngineType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The router's rules: which screen a deep link opens, which tab a link belongs to and which web
 * links stay in the app.
 */
@RunWith(RobolectricTestRunner::class)
class WebKitRouterTest {

    /**
     * These empty subclasses serve only as distinct classes for the assertions to compare.
     */
    class HomeFragment : AbstractFragment()
    class LandingFragment : AbstractFragment()
    class PageFragment : AbstractFragment()

    @Before
    fun initialize() {
        /**
         * This is called before every test, so no test depends on state left by another one.
         */
        WebKitRouter.initialize(
            hashMapOf("shopapp://home" to Route(HomeFragment::class.java)),
            listOf(
                TabBarElement(0, 0, listOf(Uri.parse("shopapp://home")), "Home", emptyList()),
                TabBarElement(0, 1, listOf(Uri.parse("shopapp://webview/?url=https://shop.test/cart")), "Cart",
                    listOf("shopapp://cart/.*")),
            ),
            listOf("https://shop\\.test/.*"),
            emptyList(),
            FragmentResolver { engine -> if (engine == EngineType.PAGE) PageFragment::class.java else LandingFragment::class.java }
        )
    }

    @Test
    fun aDeepLinkOpensItsScreen() {
        assertEquals(HomeFragment::class.java, WebKitRouter.getFragmentClassForUri(Uri.parse("shopapp://home?from=push")))
        // The webkit-engine=2 parameter makes the resolver receive EngineType.PAGE.
        assertEquals(PageFragment::class.java,
            WebKitRouter.getFragmentClassForUri(Uri.parse("shopapp://webview/?webkit-engine=2&url=https://shop.test/a")))
        // The cart tab's deep link carries no engine parameter, so the resolver falls to
        // LandingFragment.
        assertEquals(LandingFragment::class.java, WebKitRouter.getFragmentClassForPosition(1))
        // An unknown deep link gives null rather than throwing.
        assertEquals(null, WebKitRouter.getFragmentClassForUri(Uri.parse("shopapp://unknown")))
        assertTrue(WebKitRouter.isEquivalentToDefault(Uri.parse("shopapp://home?from=push")))
    }

    @Test
    fun linksFindTheirTabByDeepLinkOrPattern() {
        assertEquals(1, WebKitRouter.getNavigationBarElementPosition(Uri.parse("shopapp://webview/?url=https://shop.test/cart")))
        assertEquals(1, WebKitRouter.getNavigationBarElementPosition(Uri.parse("shopapp://cart/items")))
        // A webview link whose url differs from the cart's matches neither the deep link nor the
        // pattern, so it gets -1.
        assertEquals(-1, WebKitRouter.getNavigationBarElementPosition(Uri.parse("shopapp://webview/?url=https://shop.test/other")))
        assertFalse(WebKitRouter.canHandle(Uri.parse("shopapp://settings")))
    }

    @Test
    fun onlyAllowedWebLinksStayInTheApp() {
        assertFalse(WebKitRouter.shouldOpenExternally(Uri.parse("shopapp://webview/?url=https://shop.test/a")))
        assertTrue(WebKitRouter.shouldOpenExternally(Uri.parse("shopapp://webview/?url=https://elsewhere.test/a")))
        // A link without a url parameter stays in the app.
        assertFalse(WebKitRouter.shouldOpenExternally(Uri.parse("shopapp://home")))
    }
}
