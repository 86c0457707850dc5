/*
 * Another DimensionProvider whose six getters each resolve one ResourceIds entry via
 * context.resources on every call. Because no value is stored, switching the Context passed in is
 * enough to change the results.
 */
package app.dimens

import android.content.Context
import app.resources5.ResourceIds

class DimensionSetE : DimensionProvider {
    
    override fun getTitleSize(context: Context): Float {
        // The returned Float is in pixels after density scaling, and an unknown id throws
        // Resources.NotFoundException.
        return context.resources.getDimension(ResourceIds.titleSizeE)
    }

    override fun getBodySize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.bodySizeE)
    }

    override fun getIconSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.iconSizeE)
    }

    override fun getSpacing(context: Context): Float {
        return context.resources.getDimension(ResourceIds.spacingE)
    }

    override fun getMargin(context: Context): Float {
        return context.resources.getDimension(ResourceIds.marginC)
    }

    override fun getMinSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.titleSizeE)
    }
    
}
