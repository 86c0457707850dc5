package com.quanerex.android.mivitra.pagenativeactions.actions.webview.height

/**
 * The units a page may give a component height in, as written after the number.
 */
internal enum class Unit(val value: String) {
    PIXEL("px"),
    PERCENTAGE("%")
}
