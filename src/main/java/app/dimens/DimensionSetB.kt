/*
 * Gives a second DimensionProvider set. Every getter looks up an id from ResourceIds in the
 * caller's Context resources, so the same id can resolve differently per configuration or screen
 * density.
 */
package app.dimens

import android.content.Context
import app.resources5.ResourceIds

class DimensionSetB : DimensionProvider {
    
    override fun getTitleSize(context: Context): Float {
        // The Float is already converted to pixels, and a missing id raises
        // Resources.NotFoundException rather than returning zero.
        return context.resources.getDimension(ResourceIds.titleSizeB)
    }

    override fun getBodySize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.bodySizeB)
    }

    override fun getIconSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.iconSizeB)
    }

    override fun getSpacing(context: Context): Float {
        return context.resources.getDimension(ResourceIds.spacingB)
    }

    override fun getMargin(context: Context): Float {
        return context.resources.getDimension(ResourceIds.marginA)
    }

    override fun getMinSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.titleSizeB)
    }
    
}
