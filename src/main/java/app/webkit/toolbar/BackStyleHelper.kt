package app.webkit.toolbar

/**
 * Turns a page's back style (arrow, cross, menu or none) into the name of the action bar action
 * that shows it; anything else shows the back arrow.
 */
class BackStyleHelper(style: String?) {

    val backStyle: String = when (style) {
        "cross" -> "CLOSE"
        "menu" -> "NAVIGATION"
        "none" -> "NONE"
        else -> "BACK"
    }
}
