/*
 * An error screen's button: its label and its click listener.
 */
package screenaction

import android.view.View

data class ErrorScreenAction(
    val text: String,
    val listener: View.OnClickListener
)
