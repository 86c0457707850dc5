package flox.divider

import android.content.Context
import android.graphics.drawable.InsetDrawable
import androidx.core.graphics.drawable.a_2
import androidx.recyclerview.widget.i_2
import com.quanerex.android.addresses.core.framework.flox.bricks.data.DividerData

/**
 * DividerDecoration provides a divider decoration for recycler views.
 *
 * @param context The context in which the decoration will be created.
 * @param dividerData [DividerData] which contents can modify drawable that renders the divider.
 * @param orientation The orientation of the divider, defaults to 1.
 */
class DividerDecoration(context: Context, dividerData: DividerData, orientation: Int = 1) : i_2(context, orientation)
{
    init {
        val attrs = intArrayOf(android.R.attr.listDivider)
        // Reads the theme's listDivider drawable; the TypedArray is recycled only after the
        // drawable has been taken from it.
        val array = context.obtainStyledAttributes(attrs)
        val divider = array.getDrawable(0)?.let { a_2.l(it) }
        // A missing spacing object or a missing side gives an inset of 0 pixels on that side.
        l(
            InsetDrawable(
                divider,
                dividerData.spacing?.left?.getDimensionPixelSize(context) ?: 0,
                dividerData.spacing?.top?.getDimensionPixelSize(context) ?: 0,
                dividerData.spacing?.right?.getDimensionPixelSize(context) ?: 0,
                dividerData.spacing?.bottom?.getDimensionPixelSize(context) ?: 0))
        // The array must not be read after this call.
        array.recycle()
    }
}
