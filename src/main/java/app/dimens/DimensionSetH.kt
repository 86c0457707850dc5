/*
 * Completes the series of DimensionProvider sets. Each getter resolves one ResourceIds entry
 * through context.resources on every call and keeps no state, so the Context passed in alone
 * determines the pixel results.
 */
package app.dimens

import android.content.Context
import app.resources5.ResourceIds

class DimensionSetH : DimensionProvider {
    
    override fun getTitleSize(context: Context): Float {
        // The Float is scaled by the display metrics into pixels, and an unknown id throws
        // Resources.NotFoundException.
        return context.resources.getDimension(ResourceIds.titleSizeH)
    }

    override fun getBodySize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.bodySizeH)
    }

    override fun getIconSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.iconSizeH)
    }

    override fun getSpacing(context: Context): Float {
        return context.resources.getDimension(ResourceIds.spacingH)
    }

    override fun getMargin(context: Context): Float {
        return context.resources.getDimension(ResourceIds.marginG)
    }

    override fun getMinSize(context: Context): Float {
        return context.resources.getDimension(ResourceIds.titleSizeH)
    }
    
}
