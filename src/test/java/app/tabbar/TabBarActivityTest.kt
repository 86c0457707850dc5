/*
 * Resolves the recreate link through the package manager to check that it reaches TabBarActivity.
 * The test then starts that activity with the link and inspects the visible landing fragment's web
 * view and the bottom bar.
 */
package app.tabbar

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanerex.android.mivitra.landing.WebkitLandingFragment
import com.valdatec.R
import com.valdatec.RBAWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The tab-bar shell, reached by its recreate link, opens its home tab on the landing web page, loading
 * the home page, and shows one bar item per tab.
 */
@RunWith(RobolectricTestRunner::class)
class TabBarActivityTest {

    @Test
    fun theRecreateLinkOpensTheShellOnItsHomeTab() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://tabbar_recreate"))
        val app = RuntimeEnvironment.getApplication()
        // resolveActivity returns null when no activity matches, so the !! fails the test if the
        // link has no matching intent filter.
        assertEquals(TabBarActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        // setup runs the activity from creation to visible, so its fragments are attached before
        // they are searched.
        val shell = Robolectric.buildActivity(TabBarActivity::class.java, link).setup().get()
        // Several landing fragments can be attached; the one that is not hidden is taken as the
        // home tab, and first throws if there is none.
        val home = shell.supportFragmentManager.fragments.first { it is WebkitLandingFragment && !it.isHidden } as WebkitLandingFragment
        val page = shadowOf(home.webView!!.webView).lastLoadedUrl
        // The loaded URL is checked only by prefix and is passed as the failure message, so a
        // mismatch shows the actual address.
        assertTrue(page, page.startsWith(RBAWebViewActivity.HOME_URL))
        val bar = shell.findViewById<BottomNavigationView>(R.id.tab_bar)!!
        // The first bar item is the home tab and is the checked one.
        assertEquals("Home", bar.menu.getItem(0).title)
        assertTrue(bar.menu.getItem(0).isChecked)
    }
}
