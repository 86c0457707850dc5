/*
 * Provides a further DimensionProvider variant whose getters each fetch one ResourceIds entry from
 * the supplied Context's resources. Results depend on that context, so a themed or reconfigured
 * context can yield different pixel values.
 */
package app.dimens

import android.content.Context
import app.resources5.ResourceIds

class DimensionSetD : DimensionProvider {
    
    override fun getTitleSize(context: Context): Float {
        // A lookup of an id that is not present throws Resources.NotFoundException, and the result
        // is a pixel Float.
        return context.resources.getDimension(ResourceIds.titleSizeD)
    }

    override fun getBodySize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.bodySizeC)
    }

    override fun getIconSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.iconSizeD)
    }

    override fun getSpacing(context: Context): Float {
        return context.resources.getDimension(ResourceIds.spacingD)
    }

    override fun getMargin(context: Context): Float {
        return context.resources.getDimension(ResourceIds.marginC)
    }

    override fun getMinSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.titleSizeD)
    }
    
}
