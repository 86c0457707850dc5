/*
 * Offers a DimensionProvider set in which each getter pulls one ResourceIds entry from the given
 * Context's resources at call time. The outcome therefore varies with that context's configuration
 * and display density.
 */
package app.dimens

import android.content.Context
import app.resources5.ResourceIds

class DimensionSetG : DimensionProvider {
    
    override fun getTitleSize(context: Context): Float {
        // The pixel conversion happens inside getDimension, and an id that is not present raises
        // Resources.NotFoundException.
        return context.resources.getDimension(ResourceIds.titleSizeG)
    }

    override fun getBodySize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.bodySizeE)
    }

    override fun getIconSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.iconSizeG)
    }

    override fun getSpacing(context: Context): Float {
        return context.resources.getDimension(ResourceIds.spacingG)
    }

    override fun getMargin(context: Context): Float {
        return context.resources.getDimension(ResourceIds.marginG)
    }

    override fun getMinSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.titleSizeG)
    }
    
}
