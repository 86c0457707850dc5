package com.quanerex.android.andesui.emptystate

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanerex.android.andesui.emptystate.size.AndesEmptyStateIllustrationSize

/**
 * Empty state with an illustration, a title, a body and an optional action below them, centred
 * in a vertical column.
 */
class AndesEmptyStateIllustration(
    context: Context,
    title: String,
    body: String,
    val size: AndesEmptyStateIllustrationSize,
    image: Drawable?
) : LinearLayout(context) {

    private var action: View? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(ImageView(context).apply { setImageDrawable(image) })
        addView(TextView(context).apply { text = title; gravity = Gravity.CENTER })
        addView(TextView(context).apply { text = body; gravity = Gravity.CENTER })
    }

    /**
     * Replaces the action shown below the texts.
     */
    fun setAction(view: View) {
        action?.let { removeView(it) }
        action = view
        addView(view)
    }
}
