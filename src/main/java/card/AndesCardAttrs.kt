/*
 * Bundle of the settings used to describe a card: its view, type, padding, body padding, style,
 * hierarchy and optional title.
 */
package card

import android.view.View
import com.quanerex.android.andesui.card.type.AndesCardType
import com.quanerex.android.andesui.card.bodyPadding.AndesCardBodyPadding
import com.quanerex.android.andesui.card.hierarchy.AndesCardHierarchy
import com.quanerex.android.andesui.card.padding.AndesCardPadding
import com.quanerex.android.andesui.card.style.AndesCardStyle

/**
 * Equality and copy cover all nine properties. linkText and linkAction default to null, so a card
 * without a link can leave them out.
 */
data class AndesCardAttrs(
    val andesCardView: View?,
    val andesCardType: AndesCardType,
    val andesCardPadding: AndesCardPadding,
    val andesCardBodyPadding: AndesCardBodyPadding,
    val andesCardStyle: AndesCardStyle,
    val andesCardTitle: String?,
    val andesCardHierarchy: AndesCardHierarchy,
    val linkText: String? = null,
    val linkAction: View.OnClickListener? = null
)
