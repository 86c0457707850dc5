/*
 * Show and hide a view; hiding uses GONE, so the view takes no layout space.
 */
package app.color

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
