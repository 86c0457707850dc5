/*
 * Sets the text and hides the view with the or visibility when the text is null or blank.
 */
package app.ui

import android.view.View
import android.widget.TextView

fun TextView.setTextOrHide(text: CharSequence?, or: Int = View.GONE) {
    setText(text)
    visibility = if (text == null || text.isBlank()) or else View.VISIBLE
}
