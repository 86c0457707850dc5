/*
 * Small primary and secondary sizes from dimension resources, converted to pixels and truncated
 * toward zero, so 10.7 becomes 10.
 */
package app.dimension

import android.content.Context
import app.resources5.ResourceIds

object SmallSizes : SizeProvider {

    override fun getPrimarySize(context: Context): Int =
        context.resources.getDimension(ResourceIds.smallPrimarySize).toInt()

    override fun getSecondarySize(context: Context): Int =
        context.resources.getDimension(ResourceIds.smallSecondarySize).toInt()
}
