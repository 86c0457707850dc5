/*
 * Spacing provider that gives every card zero spacing, whatever its context or hierarchy.
 */
package app.card

import android.content.Context
import com.quanerex.android.andesui.card.hierarchy.AndesCardHierarchy

public object NoCardSpacing : CardSpacingProvider {

    override fun getSpacing(context: Context, hierarchy: AndesCardHierarchy): Float {
        return 0f
    }
}
