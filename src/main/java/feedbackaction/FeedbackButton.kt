/*
 * A feedback screen's button: its label and its tap listener.
 */
package feedbackaction

import android.view.View

data class FeedbackButton(
    val text: String,
    val callback: View.OnClickListener
)
