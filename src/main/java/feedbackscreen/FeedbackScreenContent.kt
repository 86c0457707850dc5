package feedbackscreen

import android.graphics.drawable.Drawable
import feedbackaction.FeedbackButton

/**
 * What a feedback screen shows; a null image or button is left out.
 */
data class FeedbackScreenContent(
    val title: String,
    val subtitle: String,
    val imageDrawable: Drawable?,
    val emptyStateButton: FeedbackButton?
)
