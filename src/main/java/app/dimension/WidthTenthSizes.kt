/*
 * Primary size is a tenth of screen width, truncated (1080 px gives 108); secondary reuses the
 * large secondary dimension resource.
 */
package app.dimension

import android.content.Context
import app.resources5.ResourceIds

object WidthTenthSizes : SizeProvider {

    override fun getPrimarySize(context: Context): Int {
        val w = context.resources.displayMetrics.widthPixels
        return (w * 0.1).toInt()
    }

    override fun getSecondarySize(context: Context): Int =
        context.resources.getDimension(ResourceIds.largeSecondarySize).toInt()
}
