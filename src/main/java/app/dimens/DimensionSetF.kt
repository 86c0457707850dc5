/*
 * Backs DimensionProvider with its own selection of ResourceIds entries. Each getter reads through
 * the resources of the Context it is given, with no caching, so values track that context's
 * density and configuration.
 */
package app.dimens

import android.content.Context
import app.resources5.ResourceIds

class DimensionSetF : DimensionProvider {
    
    override fun getTitleSize(context: Context): Float {
        // getDimension converts the value to pixels as a Float and throws
        // Resources.NotFoundException when the id does not exist.
        return context.resources.getDimension(ResourceIds.titleSizeF)
    }

    override fun getBodySize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.bodySizeE)
    }

    override fun getIconSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.iconSizeF)
    }

    override fun getSpacing(context: Context): Float {
        return context.resources.getDimension(ResourceIds.spacingF)
    }

    override fun getMargin(context: Context): Float {
        return context.resources.getDimension(ResourceIds.marginC)
    }

    override fun getMinSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.titleSizeF)
    }
    
}
