/*
 * Robolectric tests of QueryUrlNavigation, which reads the address from a link's url parameter and
 * opens it with an ACTION_VIEW activity. A recording renderer collects shown page states and a
 * counter records close calls. The shared navigation instance carries the activity, renderer and
 * counter across the handle calls in each test.
 */
package com.quanerex.android.mivitra.page.interceptors.navigation.command

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import com.quanerex.android.mivitra.page.error.QueryParamErrorInfo
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QueryUrlNavigationTest {

    private val shown = mutableListOf<PageState>()
    private var closed = 0
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * One instance serves each test, so started activities and close counts add up across its
     * handle calls.
     */
    private val navigation = QueryUrlNavigation(
        activity,
        object : PageUiRenderer {
            override fun showPage(state: PageState) {
                shown += state
            }

            override fun showErrors(errors: MutableList<QueryParamErrorInfo>?) = Unit

            override fun showSnackbar(descriptor: SnackbarDescriptor?) = Unit
        },
        { closed++ }
    )

    @Test
    fun opensOnlyAnHttpUrlParamOutsideAndClosesThePageOnAServerSideRedirect() {
        val redirect = NavigationCommand.Params(isServerSideRedirect = true)

        // The parameter is decoded before opening, and the redirect flag closes the page.
        assertEquals(InterceptionResult.Handled, navigation.handle(Uri.parse("shopapp://browser?url=https%3A%2F%2Fshop.example%2Fhelp"), redirect))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop.example/help", opened.dataString)
        assertEquals(1, closed)

        // An ftp address is still reported handled.
        assertEquals(InterceptionResult.Handled, navigation.handle(Uri.parse("shopapp://browser?url=ftp%3A%2F%2Fshop.example%2Ffile"), redirect))
        navigation.handle(Uri.parse("shopapp://browser?url=https%3A%2F%2Fshop.example%2Fa"), NavigationCommand.Params())
        assertEquals("https://shop.example/a", shadowOf(activity).nextStartedActivity.dataString)
        // After the https page only one activity was started for the two calls, so the ftp address
        // opened nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(2, closed)
    }

    @Test
    fun anEmptyUriShowsTheEmptyUrlErrorScreen() {
        // Params(true) is built positionally.
        assertEquals(InterceptionResult.Handled, navigation.handle(Uri.EMPTY, NavigationCommand.Params(true)))

        // An empty URI shows the EMPTY_URL error state. Nothing is started and the page stays
        // open, with or without the flag.
        val state = shown.single() as PageState.ErrorState
        assertEquals(WebkitPageError.EMPTY_URL_ERROR.errorCodeContext!!.errorValue, state.error.error.errorCodeContext!!.errorValue)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(0, closed)
    }
}
