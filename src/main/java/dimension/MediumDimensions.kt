/*
 * Supplies the medium AmountFieldDimensions set by reading dimension resources via the given
 * context, so sizes are resolved against the current display metrics on each call.
 */
package dimension

import android.content.Context
import app.resources5.R

object MediumDimensions : AmountFieldDimensions {

    override fun getIconSize(context: Context) =
        context.resources.getDimension(R.dimen.medium_icon_size)

    /**
     * Uses getDimensionPixelSize, so the float resource is rounded to an integer pixel count.
     */
    override fun getIconSizePixels(context: Context) =
        context.resources.getDimensionPixelSize(R.dimen.medium_icon_size_pixels)

    override fun getPadding(context: Context) =
        context.resources.getDimension(R.dimen.medium_padding)

    override fun getMargin(context: Context) =
        context.resources.getDimension(R.dimen.medium_margin)

}
