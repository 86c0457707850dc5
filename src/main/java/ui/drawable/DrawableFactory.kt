/*
 * Defines how to create rounded, colored backgrounds. createDefaultDrawable always returns a shape
 * whose corner radius comes from the cornerRadius dimension in pixels and whose fill is the color
 * token resolved against the context.
 */
package ui.drawable

import android.content.Context
import android.graphics.drawable.GradientDrawable
import app.color.ColorToken
import app.resources5.ResourceIds

interface DrawableFactory {
    fun createCornerDrawable(
        context: Context,
        color: ColorToken,
    ): GradientDrawable?

    fun createDefaultDrawable(
        context: Context,
        color: ColorToken,
    ): GradientDrawable? {
        val shape = GradientDrawable()
        val radius = context.resources.getDimension(ResourceIds.cornerRadius)
        shape.cornerRadius = radius
        shape.setColor(color.resolve(context))
        return shape
    }
}
