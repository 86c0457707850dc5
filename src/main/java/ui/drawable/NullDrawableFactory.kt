/*
 * Never yields a corner drawable, but createDefaultDrawable is still inherited and returns a
 * rounded shape.
 */
package ui.drawable

import android.content.Context
import android.graphics.drawable.GradientDrawable
import app.color.ColorToken

object NullDrawableFactory : DrawableFactory {

    override fun createCornerDrawable(context: Context, color: ColorToken): GradientDrawable? =
        null
}
