package app.navigation5

/**
 * A destination of a navigation target.
 */
interface NavigationDestination
