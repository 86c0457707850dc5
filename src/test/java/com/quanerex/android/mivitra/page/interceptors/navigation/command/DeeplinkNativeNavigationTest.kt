/*
 * Robolectric tests of DeeplinkNativeNavigation with recording fakes. The renderer collects shown
 * page states, the navigation controller records pushed links with their history flag, the logger
 * keeps verbose messages, and the close callback counts calls. Every handle call here passes
 * server-side redirect params. The tests check which path each kind of link takes and whether the
 * page is closed.
 */
package com.quanerex.android.mivitra.page.interceptors.navigation.command

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.page.error.QueryParamErrorInfo
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webkit.logging.WebkitLogger

@RunWith(RobolectricTestRunner::class)
class DeeplinkNativeNavigationTest {

    private val shown = mutableListOf<PageState>()
    private val pushed = mutableListOf<Pair<Uri, Boolean>>()
    private val logged = mutableListOf<String>()
    private var closed = 0
    /**
     * A real activity gives the started intents and the package name that the checks read.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val renderer = object : PageUiRenderer {
        override fun showPage(state: PageState) {
            shown += state
        }

        override fun showErrors(errors: MutableList<QueryParamErrorInfo>?) = Unit

        override fun showSnackbar(descriptor: SnackbarDescriptor?) = Unit
    }
    private val navigator = object : NavigationController {
        // Returning true reports every push as done.
        override fun push(uri: Uri, shouldAddToHistory: Boolean, title: String?, transition: NavigationTransition): Boolean {
            pushed += uri to shouldAddToHistory
            return true
        }

        override fun replace(url: String) = Unit
        override fun showModal(url: String?) = Unit
        override fun dismissTo(url: String) = Unit
        override fun getCurrentUrl(): String? = null
        override fun pop(pagesCount: Int) = Unit
        override fun clearStack() = Unit
    }
    private val logger = object : WebkitLogger {
        override fun logVerbose(message: String) {
            logged += message
        }

        override fun logError(message: String) = Unit
        override fun logErrorWithThrowable(throwable: Throwable, message: String) = Unit
    }
    /**
     * Shared params that mark each navigation as a server-side redirect.
     */
    private val redirect = NavigationCommand.Params(isServerSideRedirect = true)

    @Test
    fun anAppLinkIsPushedAndAWebLinkOpensInTheAppClosingThePageOnARedirect() {
        val navigation = DeeplinkNativeNavigation(activity, renderer, { closed++ }, navigator, logger)

        // An app-scheme link is handled by pushing it onto the navigator with history on, and the
        // page stays open.
        assertEquals(InterceptionResult.Handled, navigation.handle(Uri.parse("shopapp://item/1"), redirect))
        assertEquals(listOf(Uri.parse("shopapp://item/1") to true), pushed)
        assertEquals(0, closed)

        // A web link is opened as an activity instead of being pushed.
        navigation.handle(Uri.parse("https://www.shop.example/item/1"), redirect)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("https://www.shop.example/item/1", opened.dataString)
        // The intent is limited to the app's own package, so the link opens inside the app.
        assertEquals(activity.packageName, opened.`package`)
        // The redirect closes the page after the web link opened, once.
        assertEquals(1, closed)
        // Neither path renders a page state.
        assertEquals(emptyList<PageState>(), shown)
    }

    @Test
    fun aLinkNothingCanOpenShowsTheRedirectUnavailableScreenAndKeepsThePage() {
        // Every start throws ActivityNotFoundException, so the failure path runs.
        val refusing = object : ContextWrapper(activity) {
            override fun startActivity(intent: Intent) = throw ActivityNotFoundException()
        }
        // The refusing context replaces the activity, so the failure comes from the start itself.
        val navigation = DeeplinkNativeNavigation(refusing, renderer, { closed++ }, navigator, logger)

        assertEquals(InterceptionResult.Handled, navigation.handle(Uri.parse("https://www.shop.example/gone"), redirect))

        // The shown error state carries the REDIRECT_UNAVAILABLE code and the link that failed as
        // its screen.
        val error = (shown.single() as PageState.ErrorState).error.error.errorCodeContext!!
        assertEquals(WebkitPageError.REDIRECT_UNAVAILABLE_WEB_VIEW_ERROR.errorCodeContext!!.errorValue, error.errorValue)
        assertEquals("https://www.shop.example/gone", error.screen)
        // The failure is logged once at verbose level, and the page is not closed.
        assertEquals(1, logged.size)
        assertEquals(0, closed)
    }
}
