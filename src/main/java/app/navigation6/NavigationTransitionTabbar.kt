package app.navigation6

/**
 * Carries a transition value for the tab bar. Null means no style was given.
 */
data class NavigationTransitionTabbar(
    val value: String?
)
