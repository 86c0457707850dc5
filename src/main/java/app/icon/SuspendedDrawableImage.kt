package app.icon

import android.graphics.drawable.Drawable

/**
 * A [DrawableImage] whose drawable is also provided by a suspending function,
 * with [image] as its placeholder
 */
class SuspendedDrawableImage(
    image: Drawable,
    suspendedDrawableMethod: suspend () -> Drawable
) : DrawableImage(image) {
    /**
     * Replaces the inherited default, while getDrawable still returns the placeholder image.
     */
    override val suspendedDrawable: suspend () -> Drawable = suspendedDrawableMethod
}
