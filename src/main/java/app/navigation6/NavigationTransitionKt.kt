package app.navigation6

import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition

fun NavigationTransition.toTabbarTransition(): NavigationTransitionTabbar {
    // Copies only the value, and null stays null.
    return NavigationTransitionTabbar(value = this.value)
}
