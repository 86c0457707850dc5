/*
 * Tests TabNavigationController against a fake fragment container, with two routes registered in
 * WebKitRouter. The controller gets each tab's root link from the router, builds that fragment,
 * and hands it to the container. The fake records each added fragment under its tag and the
 * fragment last shown. This lets a test tell a newly built fragment from one found again by tag.
 * Each test must call routeHomeAndCart before building the controller, because the controller
 * reads the router's tab setup.
 */
package app.navigation7

import android.net.Uri
import android.os.Bundle
import app.navigation6.FragmentNavigator
import app.navigation6.FragmentResolver
import app.navigation6.TabbarTransition
import app.navstack.MultiStackNavigator
import com.quanerex.android.commons.core.AbstractFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.Route
import router.TabBarElement
import router.WebKitRouter

/**
 * Switching tabs: a tab's first screen comes from the router, and a visited tab keeps its screen.
 */
@RunWith(RobolectricTestRunner::class)
class TabNavigationControllerTest {

    /**
     * Empty fragment types give each tab's root a distinct class, so the tests can tell which tab
     * is on screen with an is check.
     */
    class HomeFragment : AbstractFragment()
    class CartFragment : AbstractFragment()

    /** The host's fragment container: the fragments it holds by tag and the one on screen. */
    private class Screen : FragmentNavigator {
        /**
         * Only transitionWithCallback fills this map, and findFragmentByTag reads it, so a tab's
         * fragment can be found again only after it was added through a transition.
         */
        val fragments = HashMap<String, AbstractFragment>()
        var shown: AbstractFragment? = null
        /**
         * Set only by popBackStack; the back test reads it as the host leaving.
         */
        var closed = false

        /**
         * Stores the added fragment under its tag and makes it the shown one; the hidden fragment
         * and the transition are ignored.
         */
        override fun transitionWithCallback(hidden: AbstractFragment?, added: AbstractFragment, tag: String, transition: TabbarTransition) {
            fragments[tag] = added
            shown = added
        }
        override fun swapFragments(toShow: AbstractFragment, current: AbstractFragment) { shown = toShow }
        override fun replaceFragment(toShow: AbstractFragment, popped: AbstractFragment) { shown = toShow }
        override fun addFragment(fragment: AbstractFragment) { shown = fragment }
        override fun findFragmentByTag(tag: String?): AbstractFragment? = fragments[tag]
        override fun popBackStack() { closed = true }
        /**
         * The remaining members do nothing, since the tests look only at what is shown, what is
         * stored by tag, and whether the host closed.
         */
        override fun clearBackStack() = Unit
        override fun removeFragment(fragment: AbstractFragment) = Unit
        override fun hideFragment(fragment: AbstractFragment) = Unit
        override fun setFragmentStack(fragmentStack: List<AbstractFragment>) = Unit
        override fun openDeepLink(deeplink: Uri, extras: Bundle?) = Unit
        override fun openUri(deeplink: Uri, extras: Bundle?) = Unit
    }

    private val home = Uri.parse("shopapp://home")
    private val cart = Uri.parse("shopapp://cart")

    private fun routeHomeAndCart() {
        // Registers the two links as routes and two tab bar elements at positions 0 and 1, each
        // rooted at one link; the last argument resolves any request to HomeFragment.
        WebKitRouter.initialize(
            hashMapOf("shopapp://home" to Route(HomeFragment::class.java), "shopapp://cart" to Route(CartFragment::class.java)),
            listOf(TabBarElement(0, 0, listOf(home), "Home", emptyList()), TabBarElement(0, 1, listOf(cart), "Cart", emptyList())),
            emptyList(), emptyList(), FragmentResolver { HomeFragment::class.java }
        )
    }

    @Test
    fun switchingTabsShowsEachTabsScreen() {
        routeHomeAndCart()
        val screen = Screen()
        val tabs = TabNavigationController(screen, MultiStackNavigator())

        tabs.selectTab(0)
        val homeScreen = screen.shown
        assertTrue(homeScreen is HomeFragment)
        // A newly built tab root carries its tab's link in its arguments under args_uri.
        assertEquals(home, homeScreen!!.arguments!!.getParcelable<Uri>("args_uri"))

        tabs.selectTab(1)
        assertTrue(screen.shown is CartFragment)
        assertEquals(1, tabs.getCurrentTab())

        // Going back to tab 0 shows the same home instance, and the map still holds 2 fragments,
        // so no new home fragment was added.
        tabs.selectTab(0)
        assertEquals(homeScreen, screen.shown)
        assertEquals(2, screen.fragments.size)
    }

    @Test
    fun backAtATabsRootReturnsToThePreviousTabThenLeaves() {
        routeHomeAndCart()
        val screen = Screen()
        val tabs = TabNavigationController(screen, MultiStackNavigator())
        tabs.selectTab(0)
        val homeScreen = screen.shown
        tabs.selectTab(1)

        // At the cart tab's root, back returns to the previously selected tab 0 and does not close
        // the host.
        tabs.navigateBack()
        assertEquals(0, tabs.getCurrentTab())
        assertEquals(homeScreen, screen.shown)
        assertFalse(screen.closed)

        // At home's root with no earlier tab to return to, back pops the host's back stack.
        tabs.navigateBack()
        assertTrue(screen.closed)
    }
}
