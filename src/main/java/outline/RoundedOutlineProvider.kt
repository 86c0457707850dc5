/*
 * Clips a view to its own bounds with all four corners rounded by 6dp. The radius is turned into
 * pixels using the display density, so at density 2.0 it is 12px.
 */
package outline

import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            view.context.resources.displayMetrics
        )
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
