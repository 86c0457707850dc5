/*
 * Supplies large-size layout metrics from Android resources: columns via getDimensionPixelSize as
 * an integer pixel size, margins as floats, with the horizontal margin taken from the medium
 * resource.
 */
package app.ui.dimens

import android.content.Context
import app.resources.R

internal class LargeDimens : LayoutMetricsProvider {
    override fun getMaxColumns(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.andes_layout_max_columns_l)
    override fun getHorizontalMargin(context: Context): Float = context.resources.getDimension(R.dimen.andes_layout_horizontal_margin_m)
    override fun getVerticalMargin(context: Context): Float = context.resources.getDimension(R.dimen.andes_layout_vertical_margin_l)
}
