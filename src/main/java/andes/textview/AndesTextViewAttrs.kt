/*
 * Carries parsed color, typography and optional text decorations from the attribute parser to the
 * configuration mapper.
 */
package andes.textview

import app.typography.ConfigManager
import app.typography.TrackDispatcher
import app.ui.moneyamount.MoneyAmountStyle
import color.AndesColor
import links.BodyLinks
import text.range.EditableInputFields

/**
 * Only the money amount is mutable, because the mapper sets it to null after applying it once.
 */
internal data class AndesTextViewAttrs(
    val andesTextViewColor: AndesColor,
    val andesTextViewStyle: TrackDispatcher,
    val andesTextViewBodyBolds: EditableInputFields? = null,
    val andesTextViewBodyLinks: BodyLinks? = null,
    val isLinkColorInverted: Boolean = false,
    var andesTextViewTextViewMoneyAmount: MoneyAmountStyle? = null,
    val andesTextViewFontWeight: ConfigManager? = null,
    val andesTextViewIsHeading: Boolean = false
)
