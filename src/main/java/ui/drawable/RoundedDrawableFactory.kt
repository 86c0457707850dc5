/*
 * Builds the same radius-and-color shape as the interface default for corner drawables, and
 * narrows the return type so callers get a non-null GradientDrawable.
 */
package ui.drawable

import android.content.Context
import android.graphics.drawable.GradientDrawable
import app.color.ColorToken
import app.resources5.ResourceIds

object RoundedDrawableFactory : DrawableFactory {

    override fun createCornerDrawable(context: Context, color: ColorToken): GradientDrawable {
        val shape = GradientDrawable()
        val radius = context.resources.getDimension(ResourceIds.cornerRadius)
        shape.cornerRadius = radius
        shape.setColor(color.resolve(context))
        return shape
    }
}
