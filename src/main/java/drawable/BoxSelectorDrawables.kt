/*
 * Callers pick one of the three stroke colors, each read from the andes color resources, and pass
 * it with a width and radius to build the box.
 */
package drawable

import andes.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * The box selector item's background: a rounded white box whose stroke tells idle, selected and
 * error apart.
 */
object BoxSelectorDrawables {
    /**
     * Returns a new drawable on each call, so no two boxes share state; strokeWidth is in pixels
     * and radius rounds all four corners.
     */
    fun createRoundedDrawable(context: Context, @ColorInt strokeColor: Int, strokeWidth: Int, radius: Float): Drawable =
        GradientDrawable().apply {
            cornerRadius = radius
            setColor(ContextCompat.getColor(context, R.color.andes_box_selector_background))
            setStroke(strokeWidth, strokeColor)
        }

    fun getSelectedColor(context: Context): Int = ContextCompat.getColor(context, R.color.andes_box_selector_selected)

    fun getErrorColor(context: Context): Int = ContextCompat.getColor(context, R.color.andes_box_selector_error)

    fun getDefaultColor(context: Context): Int = ContextCompat.getColor(context, R.color.andes_box_selector_idle)
}
