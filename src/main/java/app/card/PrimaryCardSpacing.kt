/*
 * Spacing provider that reads a dimension resource, in pixels, for primary cards and returns zero
 * for any other hierarchy.
 */
package app.card

import android.content.Context
import app.resources5.ResourceIds
import com.quanerex.android.andesui.card.hierarchy.AndesCardHierarchy

public object PrimaryCardSpacing : CardSpacingProvider {

    override fun getSpacing(context: Context, hierarchy: AndesCardHierarchy): Float {
        if (hierarchy == AndesCardHierarchy.PRIMARY) {
            return context.resources.getDimension(ResourceIds.cardPrimarySpacing)
        }
        return 0f
    }
}
