/*
 * Supplies extra-large layout metrics from Android resources: columns via getDimensionPixelSize as
 * an integer pixel size, margins as floats, with the horizontal margin taken from the large
 * resource.
 */
package app.ui.dimens

import android.content.Context
import app.resources.R

internal class XLargeDimens : LayoutMetricsProvider {
    override fun getMaxColumns(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.andes_layout_max_columns_xl)
    override fun getHorizontalMargin(context: Context): Float = context.resources.getDimension(R.dimen.andes_layout_horizontal_margin_l)
    override fun getVerticalMargin(context: Context): Float = context.resources.getDimension(R.dimen.andes_layout_vertical_margin_xl)
}
