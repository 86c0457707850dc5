/*
 * Renders a string to a drawable via TextDrawableFactory, sized from the provider's text
 * measurements, which it also reports as width and height.
 */
package app.icon

import android.content.Context
import android.graphics.drawable.Drawable
import app.dimens.DimensionProvider
import app.drawable.TextDrawableFactory

/**
 * A wrapper for displaying [String] as drawable
 */
class TextIcon(
    private val text: String
) : ClassConstructor {
    /**
     * Keeps the interface default, since text has no asynchronous source here.
     */
    override val suspendedDrawable: suspend () -> Drawable
        get() = super.suspendedDrawable

    override fun getDrawable(context: Context, size: DimensionProvider): Drawable {
        // A new drawable is built on each call; width and height are truncated by toInt, so 48.7
        // becomes 48 and the drawable can be slightly smaller than getWidth reports.
        return TextDrawableFactory.create(
            text,
            context,
            size.getTextSize(context),
            size.getTextWidth(context).toInt(),
            size.getTextHeight(context).toInt()
        )
    }

    override fun getWidth(context: Context, size: DimensionProvider): Float {
        return size.getTextWidth(context)
    }

    override fun getHeight(context: Context, size: DimensionProvider): Float {
        return size.getTextHeight(context)
    }
}
