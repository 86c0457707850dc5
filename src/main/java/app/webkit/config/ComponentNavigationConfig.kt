package app.webkit.config

import app.navigation8.NavigationListener as ComponentNavigationListener
import app.webkit.navigation.NavigationListener

/**
 * Both navigation kinds default to enabled. The same-app launcher and the listener told of each
 * navigation are optional.
 */
data class ComponentNavigationConfig(
    val handleDeepLink: Boolean = true,
    val handleSameAppNavigation: Boolean = true,
    val sameAppLauncher: NavigationListener? = null,
    val closeNavigationListener: ComponentNavigationListener? = null
)
