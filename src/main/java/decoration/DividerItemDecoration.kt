package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.ColorIds

/**
 * Draws a one-pixel divider under each row of a list; under the last row too when drawLast is set.
 */
class DividerItemDecoration @JvmOverloads constructor(context: Context, private val drawLast: Boolean = false) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, ColorIds.divider) }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = if (drawLast) parent.childCount else parent.childCount - 1
        for (index in 0 until count) {
            val child = parent.getChildAt(index)
            canvas.drawRect(child.left.toFloat(), child.bottom - 1f, child.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
