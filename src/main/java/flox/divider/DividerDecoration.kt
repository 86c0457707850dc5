package flox.divider

import android.content.Context
import android.graphics.drawable.InsetDrawable
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.DividerData

/**
 * DividerDecoration provides a divider decoration for recycler views.
 *
 * @param context The context in which the decoration will be created.
 * @param dividerData [DividerData] which contents can modify drawable that renders the divider.
 * @param orientation The orientation of the divider, defaults to 1.
 */
class DividerDecoration(context: Context, dividerData: DividerData, orientation: Int = 1) : DividerItemDecoration(context, orientation)
{
    init {
        val attrs = intArrayOf(android.R.attr.listDivider)
        // Reads the theme's listDivider drawable; the TypedArray is recycled only after the
        // drawable has been taken from it.
        val array = context.obtainStyledAttributes(attrs)
        val divider = array.getDrawable(0)?.let { DrawableCompat.wrap(it) }
        // A missing spacing object or a missing side gives an inset of 0 pixels on that side.
        setDrawable(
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
