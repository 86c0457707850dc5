/*
 * Value that pairs a money-amount info provider with an optional color int.
 */
package app.ui.moneyamount

import com.quanerex.android.andesui.moneyamount.MoneyAmountInfoProvider

data class AndesTextViewMoneyAmount(
    val infoProvider: MoneyAmountInfoProvider,
    val color: Int?,
)
