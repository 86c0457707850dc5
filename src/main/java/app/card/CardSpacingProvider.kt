package app.card

import android.content.Context
import com.quanerex.android.andesui.card.hierarchy.AndesCardHierarchy

/**
 * The spacing a card takes for its hierarchy.
 */
interface CardSpacingProvider {
    fun getSpacing(context: Context, hierarchy: AndesCardHierarchy): Float
}
