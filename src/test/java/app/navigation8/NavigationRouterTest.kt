/*
 * Builds a NavigationRouter from an app config and five navigators that share one
 * WebkitComponentConfig. The test then checks which navigation type route reports for sample
 * links. The app config supplies two predicates that look only at the scheme: shopapp counts as
 * the app's own, and partner counts as allowed. Only the navigation type of each result is
 * asserted.
 */
package app.navigation8

import android.net.Uri
import app.webkit.config.WebkitComponentAppConfig
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uri.UriAcceptor
import uri.UriFilter
import webview.navigation2.BrowserNavigator
import webview.navigation2.CrossLinkNavigator
import webview.navigation2.ReservedSchemeNavigator
import webview.navigation2.SameAppNavigator
import webview.navigation2.UnknownNavigator

/**
 * A web page's link goes to the navigator its kind calls for: phone and mail links first, then the
 * app's own links (the browser host opens the system browser), then links of allowed apps, else
 * the system.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationRouterTest {

    /**
     * Both predicates check the scheme alone, so the host and path of a link play no part in these
     * two tests.
     */
    private val appConfig = WebkitComponentAppConfig(
        internalDeeplinkValidator = UriFilter { it.scheme == "shopapp" },
        deeplinkSafeValidator = UriAcceptor { it.scheme == "partner" }
    )
    private val router = RuntimeEnvironment.getApplication().let { context ->
        val config = WebkitComponentConfig()
        // The navigators are passed in the order browser, same app, cross link, unknown, reserved
        // scheme; the same-app navigator gets a callback that does nothing.
        NavigationRouter(
            appConfig,
            BrowserNavigator(context, config),
            SameAppNavigator(config) { _, _, _ -> },
            CrossLinkNavigator(context, config, appConfig),
            UnknownNavigator(context, config),
            ReservedSchemeNavigator(context, config)
        )
    }

    /**
     * Parses the text into a Uri and keeps only the navigation type of the routed result.
     */
    private fun routeOf(link: String) = router.route(Uri.parse(link)).navigationType

    @Test
    fun eachLinkGoesToTheNavigatorOfItsKind() {
        assertEquals(NavigationTypeEnum.RESERVED_SCHEME, routeOf("tel:+5411555"))
        assertEquals(NavigationTypeEnum.RESERVED_SCHEME, routeOf("mailto:help@shop.example"))
        // The browser host under the app's own scheme goes to BROWSER, not SAME_APP, even though
        // the shopapp scheme passes the internal filter.
        assertEquals(NavigationTypeEnum.BROWSER, routeOf("shopapp://browser?url=https://shop.example"))
        assertEquals(NavigationTypeEnum.SAME_APP, routeOf("shopapp://home"))
        // The partner scheme fails the internal filter but passes the safe acceptor, which gives
        // SAFE.
        assertEquals(NavigationTypeEnum.SAFE, routeOf("partner://pay"))
        assertEquals(NavigationTypeEnum.UNKNOWN, routeOf("other://thing"))
        // The upper-case TEL scheme is not taken as a reserved scheme, and since it matches
        // neither predicate it ends as UNKNOWN.
        assertEquals(NavigationTypeEnum.UNKNOWN, routeOf("TEL:+5411555"))
    }
}
