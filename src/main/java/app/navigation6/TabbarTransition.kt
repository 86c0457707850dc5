/*
 * Holds a tab bar transition's style value, which may be null.
 */
package app.navigation6

data class TabbarTransition(
    val value: String?
)
