/*
 * Primary size is one thousandth of screen width in pixels, truncated: 1080 gives 1, and any width
 * under 1000 gives 0; secondary comes from resources.
 */
package app.dimension

import android.content.Context
import app.resources5.ResourceIds

object ThousandthWidthSizes : SizeProvider {

    override fun getPrimarySize(context: Context): Int {
        val w = context.resources.displayMetrics.widthPixels
        return (w * 0.001).toInt()
    }

    override fun getSecondarySize(context: Context): Int =
        context.resources.getDimension(ResourceIds.thousandthWidthSecondarySize).toInt()
}
