/*
 * Builds Shell, a minimal BaseNavigableActivity subclass with two routes and one tab rooted at the
 * home route, and tests navigation through it. The first test gets HomeFragment's WebNavigator
 * component and pushes the cart route, then presses back twice. The first back returns to the same
 * home instance and the second finishes the shell. The second test opens the cart route through
 * zendaRaActions with the Present transition, then reads the shown fragment's enter animation by
 * reflection.
 */
package com.quanerex.android.navigation_manager.core

import android.content.Intent
import android.net.Uri
import app.init.ContextInitializer
import app.navigation6.FragmentResolver
import app.navigation7.TabNavigationController
import behaviours.BehaviourRegistry
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.navigation_manager.core.behaviour.FragmentNavigationManagerBehaviour
import androidx.fragment.app.Fragment
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import router.Route
import router.TabBarElement
import transitions.TransitionAnimations
import webview.navigator.WebNavigator

/**
 * The tab-bar shell: it opens on its first tab's screen, and a screen pushes the next one through
 * the web navigator that its behaviour hands it.
 */
@RunWith(RobolectricTestRunner::class)
class BaseNavigableActivityTest {

    /**
     * The behaviour added here is what the test's getComponent lookup for WebNavigator relies on.
     */
    class HomeFragment : AbstractFragment() {
        override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
            behaviourCollection.add(FragmentNavigationManagerBehaviour())
        }
    }
    class CartFragment : AbstractFragment()

    class Shell : BaseNavigableActivity() {
        /**
         * Pushes and tabs resolve URIs through these keys, so the cart route must be listed for
         * the push to find CartFragment.
         */
        override val routes = hashMapOf(
            "shopapp://home" to Route(HomeFragment::class.java),
            "shopapp://cart" to Route(CartFragment::class.java)
        )
        /**
         * The only tab's root is the home URI, so the shell opens on HomeFragment.
         */
        override val tabs = listOf(TabBarElement(0, 0, listOf(Uri.parse("shopapp://home")), "Home", emptyList()))
        override val excludedPaths = emptyList<String>()
        override val includedPaths = emptyList<String>()
        /**
         * A framework layout and content id let the test run without resources of its own.
         */
        override val layoutId = android.R.layout.simple_list_item_1
        override val containerId = android.R.id.content
        override fun createFlowFor(tabNavigationController: TabNavigationController) = ContextInitializer { }
        override fun setupNavigation() = Unit
        override fun createWebKitFragmentProvider() = FragmentResolver { HomeFragment::class.java }

        /**
         * Takes the last fragment that is not hidden; if every fragment is hidden this throws
         * NoSuchElementException.
         */
        fun shown() = supportFragmentManager.fragments.last { !it.isHidden }
    }

    @Test
    fun theShellOpensItsHomeTabAndAScreenPushesTheNextThroughItsNavigator() {
        val shell = Robolectric.buildActivity(Shell::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val home = shell.shown() as HomeFragment

        home.getComponent(WebNavigator::class.java)!!.push(Uri.parse("shopapp://cart"), null, false, null)
        // Idling runs the pending fragment transaction before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shell.shown() is CartFragment)

        shell.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame requires the original home instance, not a recreated one.
        assertSame(home, shell.shown())
        assertFalse(shell.isFinishing)
        shell.onBackPressed()
        assertTrue(shell.isFinishing)
    }

    @Test
    fun aPushAnimatesWithTheTransitionItAsksFor() {
        val shell = Robolectric.buildActivity(Shell::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shell.zendaRaActions.openUri(Uri.parse("shopapp://cart"), false, null, NavigationTransition.Present)
        shadowOf(Looper.getMainLooper()).idle()

        // getEnterAnim is not public on Fragment, so it is read by reflection, and the test
        // depends on that method name.
        val enterAnim = Fragment::class.java.getDeclaredMethod("getEnterAnim").apply { isAccessible = true }
        assertEquals(TransitionAnimations.presentEnter, enterAnim.invoke(shell.shown()))
    }
}
