/*
 * Supplies the extra large AmountFieldDimensions set by reading dimension resources from the
 * caller's context, so the returned sizes track screen density and any resource qualifiers.
 */
package dimension

import android.content.Context
import app.resources5.R

object ExtraLargeDimensions : AmountFieldDimensions {

    override fun getIconSize(context: Context) =
        context.resources.getDimension(R.dimen.extra_large_icon_size)

    /**
     * Integer counterpart of getIconSize, read from a separate resource and rounded to whole
     * pixels.
     */
    override fun getIconSizePixels(context: Context) =
        context.resources.getDimensionPixelSize(R.dimen.extra_large_icon_size_pixels)

    override fun getPadding(context: Context) =
        context.resources.getDimension(R.dimen.extra_large_padding)

    override fun getMargin(context: Context) =
        context.resources.getDimension(R.dimen.extra_large_margin)

}
