/*
 * Copies a navigation transition's value into a tab bar transition.
 */
package app.navigation6

import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition

fun NavigationTransition.toTabbarTransition(): TabbarTransition {
    return TabbarTransition(value = this.value)
}
