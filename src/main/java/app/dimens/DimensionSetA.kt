/*
 * Supplies one fixed set of sizes for the DimensionProvider contract. Each getter resolves an
 * entry from ResourceIds through the resources of the given Context, so the values follow that
 * context's configuration and density.
 */
package app.dimens

import android.content.Context
import app.resources5.ResourceIds

class DimensionSetA : DimensionProvider {
    
    override fun getTitleSize(context: Context): Float {
        // getDimension scales the resource to pixels as a Float and throws
        // Resources.NotFoundException if the id cannot be found.
        return context.resources.getDimension(ResourceIds.titleSizeA)
    }

    override fun getBodySize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.bodySizeA)
    }

    override fun getIconSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.iconSizeA)
    }

    override fun getSpacing(context: Context): Float {
        return context.resources.getDimension(ResourceIds.spacingA)
    }

    override fun getMargin(context: Context): Float {
        return context.resources.getDimension(ResourceIds.marginA)
    }

    override fun getMinSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.titleSizeA)
    }
    
}
