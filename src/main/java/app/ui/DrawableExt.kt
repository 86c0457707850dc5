/*
 * Sets a drawable's fill color or corner radius according to its concrete type.
 */
package app.ui

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable

inline fun Drawable.setColor(color: Int) {
    // Other drawable types are left unchanged, and setCornerRadius2 likewise affects only a
    // GradientDrawable.
    when (this) {
        is ShapeDrawable -> paint.color = color
        is GradientDrawable -> setColor(color)
        is ColorDrawable -> this.color = color
    }
}

inline fun Drawable.setCornerRadius2(radius: Float) {
    if (this is GradientDrawable)
        cornerRadius = radius
}
