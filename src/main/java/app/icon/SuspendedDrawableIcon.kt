package app.icon

import android.graphics.drawable.Drawable

/**
 * A [DrawableIcon] whose drawable is also provided by a suspending function,
 * with [image] as its placeholder
 */
class SuspendedDrawableIcon(
    image: Drawable,
    suspendedDrawableImage: suspend () -> Drawable
) : DrawableIcon(image) {
    /**
     * Replaces the inherited default, while getDrawable still returns the placeholder image.
     */
    override val suspendedDrawable: suspend () -> Drawable = suspendedDrawableImage
}
