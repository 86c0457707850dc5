/*
 * Each test builds a DeeplinkNavigator on a bare activity, with fakes that record everything. The
 * renderer keeps each page state it is shown, the close callback counts its calls, and the
 * navigation controller records each pushed URI and its history flag. While pushFails is set, the
 * controller throws InvalidNavigationException instead. Tests call onNavigate and then inspect
 * these records and the activity's started intents. Some tests also check DeepLinkValidator on
 * single URIs.
 */
package navigation3

import android.app.Activity
import android.net.Uri
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum
import com.quanerex.android.mivitra.core.navigation.InvalidNavigationException
import com.quanerex.android.mivitra.page.error.QueryParamErrorInfo
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition
import links.DeepLinkValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webkit.logging.WebkitLogger

/**
 * A page's navigation listener: deep links go to the page's navigation, web addresses to an
 * activity of the app, and a failure shows the redirect error page.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkNavigatorTest {

    /**
     * These fields are rebuilt for each test, because JUnit makes a new instance per test, so no
     * record carries over.
     */
    private val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val shown = mutableListOf<PageState>()
    private val pushed = mutableListOf<Pair<Uri, Boolean>>()
    private var closed = 0
    private var pushFails = false

    private val navigator = DeeplinkNavigator(
        screen,
        object : PageUiRenderer {
            override fun showPage(state: PageState) { shown += state }
            override fun showErrors(errors: List<QueryParamErrorInfo>) = Unit
            override fun showSnackbar(descriptor: SnackbarDescriptor) = Unit
        },
        { closed++ },
        object : NavigationController {
            override fun push(uri: Uri, shouldAddToHistory: Boolean, title: String?, transition: NavigationTransition): Boolean {
                // The controller throws before recording, so a failed push leaves pushed empty.
                if (pushFails) throw InvalidNavigationException("no page for $uri")
                pushed += uri to shouldAddToHistory
                return true
            }
            override fun replace(url: String) = Unit
            override fun showModal(url: String?) = Unit
            override fun dismissTo(url: String) = Unit
            override fun getCurrentUrl(): String? = null
            override fun pop(pagesCount: Int) = Unit
            override fun clearStack() = Unit
        },
        object : WebkitLogger {
            override fun logVerbose(message: String) = Unit
            override fun logError(message: String) = Unit
            override fun logErrorWithThrowable(throwable: Throwable, message: String) = Unit
        }
    )

    @Test
    fun aDeepLinkIsPushedOnThePageNavigation() {
        val cart = Uri.parse("shopapp://cart?id=1")
        // A deep link reaches push with its history flag true, and the page is not closed.
        navigator.onNavigate(cart, NavigationTypeEnum.WEB_VIEW_DEEPLINK, true)

        assertEquals(listOf(cart to true), pushed)
        assertEquals(0, closed)
        assertTrue(DeepLinkValidator.isValid(cart))
    }

    @Test
    fun aWebAddressOpensAnActivityOfTheAppAndClosesThePageWhenAsked() {
        val web = Uri.parse("https://www.marketplace.example/help")
        navigator.onNavigate(web, NavigationTypeEnum.WEB_VIEW_DEEPLINK, true)
        // The same address is navigated twice, once with each flag. Over both calls the page
        // closes exactly once and nothing is pushed.
        navigator.onNavigate(web, NavigationTypeEnum.WEB_VIEW_DEEPLINK, false)

        // nextStartedActivity returns the first recorded intent, which must carry the web address
        // and be limited to the app's own package.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(web, started.data)
        assertEquals(screen.packageName, started.`package`)
        assertEquals(1, closed)
        assertTrue(pushed.isEmpty())
        // Without "//", "shopapp:cart" parses as an opaque URI with no host, and the validator
        // rejects it.
        assertFalse(DeepLinkValidator.isValid(Uri.parse("shopapp:cart")))
    }

    @Test
    fun aFailedNavigationShowsTheRedirectErrorPage() {
        pushFails = true
        // The controller's exception must end in an error page being shown, not in a crash.
        navigator.onNavigate(Uri.parse("shopapp://cart"), NavigationTypeEnum.WEB_VIEW_DEEPLINK, false)

        // single() fails unless exactly one page state was shown.
        val error = (shown.single() as PageState.ErrorState).error
        assertEquals(WebkitPageError.REDIRECT_UNAVAILABLE_WEB_VIEW_ERROR.description, error.error.debugErrorDescription)
    }
}
