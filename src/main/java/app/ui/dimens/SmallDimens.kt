/*
 * Supplies small-size layout metrics from Android resources: columns via getDimensionPixelSize as
 * an integer pixel size, and both margins as floats from the small resources.
 */
package app.ui.dimens

import android.content.Context
import app.resources.R

internal class SmallDimens : LayoutMetricsProvider {
    override fun getMaxColumns(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.andes_layout_max_columns_s)
    override fun getHorizontalMargin(context: Context): Float = context.resources.getDimension(R.dimen.andes_layout_horizontal_margin_s)
    override fun getVerticalMargin(context: Context): Float = context.resources.getDimension(R.dimen.andes_layout_vertical_margin_s)
}
