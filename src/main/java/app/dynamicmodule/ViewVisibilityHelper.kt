/*
 * Sets a view's visibility to GONE or VISIBLE; there is no INVISIBLE option here.
 */
package app.dynamicmodule

import android.view.View

object ViewVisibilityHelper {

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
