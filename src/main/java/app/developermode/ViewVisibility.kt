/*
 * hide() sets GONE, which frees layout space, while makeInvisible() keeps it.
 */
package app.developermode

import android.view.View

fun View.hide() {
    this.visibility = View.GONE
}

fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.show() {
    this.visibility = View.VISIBLE
}
