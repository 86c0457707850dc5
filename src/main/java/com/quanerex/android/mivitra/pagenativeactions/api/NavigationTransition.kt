/*
 * Ways a pushed page may enter, each with its string value.
 */
package com.quanerex.android.mivitra.pagenativeactions.api

enum class NavigationTransition(val value: String) {
    Push("push"),
    Present("present")
}
