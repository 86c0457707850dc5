package app.webkit.config

import app.webkit.launcher.SameAppLauncher
import app.webkit.navigation.NavigationListener

/**
 * Both navigation kinds default to enabled. The launcher and redirect listener are optional.
 */
data class ComponentNavigationConfig(
    val isDeepLinkNavigationEnabled: Boolean = true,
    val isNativeUrlNavigationEnabled: Boolean = true,
    val sameAppLauncher: SameAppLauncher? = null,
    val onServerRedirection: NavigationListener? = null
)
