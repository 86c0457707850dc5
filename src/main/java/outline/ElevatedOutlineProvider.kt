package outline

import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider

class ElevatedOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Same 6dp radius; toInt() below truncates, e.g. 15.75px extends the bottom by 15px.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            view.context.resources.displayMetrics
        )
        // The outline reaches below the view, so only the top corners are rounded
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height + radius.toInt(),
            radius
        )
    }
}
