/*
 * Serves a fixed drawable as an icon, reporting the provider's icon size as both width and height.
 */
package app.icon

import android.content.Context
import android.graphics.drawable.Drawable
import app.dimens.DimensionProvider

/**
 * A wrapper for displaying [Drawable] as an icon
 * Drawable will be immutable
 */
open class DrawableIcon(
    private val image: Drawable,
) : ClassConstructor {
    /**
     * Keeps the interface default; the suspended subclasses replace it with their loader.
     */
    override val suspendedDrawable: suspend () -> Drawable
        get() = super.suspendedDrawable

    override fun getDrawable(context: Context, size: DimensionProvider): Drawable {
        // Same instance every call, whatever the context or size.
        return image
    }

    override fun getWidth(context: Context, size: DimensionProvider): Float {
        return size.getIconSize(context)
    }

    override fun getHeight(context: Context, size: DimensionProvider): Float {
        return size.getIconSize(context)
    }
}
