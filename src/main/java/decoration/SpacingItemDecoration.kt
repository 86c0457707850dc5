package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Class SpacingItemDecoration allows to custom padding items in a RecycleView
 * @param start: left padding
 * @param end: right padding
 * @param top: top padding (not applied to the first item)
 * @param bottom: bottom padding
 */
class SpacingItemDecoration @JvmOverloads constructor(
    private val start: Int = 0,
    private val end: Int = 0,
    private val top: Int = 0,
    private val bottom: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        with(outRect) {
            left = start
            right = end
            // The first adapter item (position 0) gets no top offset, and neither does a view with
            // NO_POSITION (-1).
            if (position > 0) {
                // The qualifier is needed because inside with(outRect) a bare top means Rect.top.
                top = this@SpacingItemDecoration.top
            }
            bottom = this@SpacingItemDecoration.bottom
        }
    }
}
