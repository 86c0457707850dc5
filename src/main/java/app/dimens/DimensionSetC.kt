/*
 * Implements DimensionProvider with another group of ResourceIds entries. Nothing is cached, so
 * each call reads through the passed Context's resources and reflects whatever configuration that
 * context currently carries.
 */
package app.dimens

import android.content.Context
import app.resources5.ResourceIds

class DimensionSetC : DimensionProvider {
    
    override fun getTitleSize(context: Context): Float {
        // Resources.getDimension applies the display metrics, so callers receive pixels and never
        // raw dp or sp units.
        return context.resources.getDimension(ResourceIds.titleSizeC)
    }

    override fun getBodySize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.bodySizeC)
    }

    override fun getIconSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.iconSizeC)
    }

    override fun getSpacing(context: Context): Float {
        return context.resources.getDimension(ResourceIds.spacingC)
    }

    override fun getMargin(context: Context): Float {
        return context.resources.getDimension(ResourceIds.marginC)
    }

    override fun getMinSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.titleSizeC)
    }
    
}
