package app.tabbar

import android.net.Uri
import app.init.ContextInitializer
import app.navigation6.FragmentResolver
import app.navigation7.TabNavigationController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanerex.android.collaborators.fragments.ShieldFragment
import com.quanerex.android.mivitra.landing.WebkitLandingFragment
import com.quanerex.android.mivitra.page.ui.WebkitPageFragment
import com.quanerex.android.navigation_manager.core.BaseNavigableActivity
import com.quanerex.android.navigation_manager.core.model.EngineType
import com.valdatec.R
import com.valdatec.RBAWebViewActivity
import router.Route
import router.TabBarElement

/**
 * The new TabBar: the tab-bar shell hosting the app's screens. The home tab is the landing web page
 * of `shopapp://home`; a webview deep link opens in the fragment of its WebKit engine; the
 * collaborators' shield opens as one of its screens.
 */
class TabBarActivity : BaseNavigableActivity() {

    override val routes = hashMapOf(
        HOME_DEEPLINK to Route(WebkitLandingFragment::class.java),
        SHIELD_DEEPLINK to Route(ShieldFragment::class.java)
    )
    override val tabs = listOf(TabBarElement(R.drawable.tab_bar_home, 0, listOf(homeLink()), "Home", emptyList()))
    override val excludedPaths = emptyList<String>()
    override val includedPaths = emptyList<String>()
    override val layoutId = R.layout.tab_bar_activity
    override val containerId = R.id.tab_bar_container

    override fun createWebKitFragmentProvider() = FragmentResolver { engineType ->
        if (engineType == EngineType.PAGE) WebkitPageFragment::class.java else WebkitLandingFragment::class.java
    }

    /**
     * The bar shows one item per tab, its id the tab's position; choosing one selects that tab.
     */
    override fun setupNavigation() {
        val bar = findViewById<BottomNavigationView>(R.id.tab_bar)!!
        tabs.forEach { bar.menu.add(0, it.position, it.position, it.title).setIcon(it.icon) }
        bar.setOnItemSelectedListener { item ->
            navigationController.getNavigationReceiver()?.selectTab(item.itemId)
            true
        }
    }

    /**
     * Each time the shell shows again, the bar marks the tab that back navigation may have changed.
     */
    override fun createFlowFor(tabNavigationController: TabNavigationController) = ContextInitializer {
        findViewById<BottomNavigationView>(R.id.tab_bar)!!.menu.findItem(tabNavigationController.getCurrentTab())?.isChecked = true
    }

    /**
     * The home tab's link names the home page as the home screen does (setting valdatec.home.url).
     */
    private fun homeLink() = Uri.parse(HOME_DEEPLINK).buildUpon()
        .appendQueryParameter("url", System.getProperty("valdatec.home.url", RBAWebViewActivity.HOME_URL)).build()

    companion object {
        private const val HOME_DEEPLINK = "shopapp://home"
        private const val SHIELD_DEEPLINK = "appscheme://collaborators-shield.example"
    }
}
