package com.quanerex.android.andesui.feedback.screen.header

import android.graphics.drawable.Drawable
import app.feedback.FeedbackHeaderStyles

/**
 * The image at the top of a feedback screen.
 */
sealed class FeedbackScreenAsset {
    /**
     * An image given as a drawable, drawn in the given style.
     */
    class Image(val drawable: Drawable, val style: FeedbackHeaderStyles.Asset) : FeedbackScreenAsset()
}
