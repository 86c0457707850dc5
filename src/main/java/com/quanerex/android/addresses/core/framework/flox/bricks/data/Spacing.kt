/*
 * Holds four optional Dimensions and writes them to a view as either margins or padding. A side
 * left null keeps the view's current value.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import android.view.View
import android.view.ViewGroup
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class Spacing(
    val top: Dimension? = null,
    val left: Dimension? = null,
    val right: Dimension? = null,
    val bottom: Dimension? = null
) : Serializable {

    /**
     * Does nothing when the layout params are not MarginLayoutParams.
     */
    fun applyMargins(view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
            left?.getDimensionPixelSize(view.context)?.let {
                layoutParams.leftMargin = it
            }
            top?.getDimensionPixelSize(view.context)?.let {
                layoutParams.topMargin = it
            }
            right?.getDimensionPixelSize(view.context)?.let {
                layoutParams.rightMargin = it
            }
            bottom?.getDimensionPixelSize(view.context)?.let {
                layoutParams.bottomMargin = it
            }
            // Setting the params again makes the view use the changed margins.
            view.layoutParams = layoutParams
        }
    }

    fun applyPadding(view: View) {
        // Unset sides keep the current padding; with only top set, just the top padding changes.
        val leftPadding = left?.getDimensionPixelSize(view.context) ?: view.paddingLeft
        val rightPadding = right?.getDimensionPixelSize(view.context) ?: view.paddingRight
        val topPadding = top?.getDimensionPixelSize(view.context) ?: view.paddingTop
        val bottomPadding = bottom?.getDimensionPixelSize(view.context) ?: view.paddingBottom
        view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }
}
