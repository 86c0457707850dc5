/*
 * Builds the spoken description of an AndesMoneyAmount for accessibility services. The delegate
 * calls describeAmount whenever a node is initialized. That call looks up the currency and country
 * records and forwards every display setting to describe. describe joins the previous-value word,
 * the negative word, the worded amount from buildDescription and the optional suffix, in that
 * order. buildDescription formats the number with the country's decimal separator, splits it
 * there, and words the integer and fraction parts, each with its own currency label.
 */
package andes.moneyamount.accessibility

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import app.resources5.StringIds
import com.quanerex.android.andesui.moneyamount.AndesMoneyAmount
import com.quanerex.android.andesui.moneyamount.MoneyAmountFormatter
import com.quanerex.android.andesui.moneyamount.type.AndesMoneyAmountType
import currencydata.CountryInfo
import currencydata.CurrencyInfo
import currencydata.CurrencyLookup
import currencydata.CurrencyStrings
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class MoneyAmountAccessibilityDelegate(private val moneyAmount: AndesMoneyAmount) : View.AccessibilityDelegate() {

    /**
     * Runs after the platform fills the node, so the description set here takes precedence, and it
     * is rebuilt from the view's current state each time.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.contentDescription = AccessibilityTextFormatter.describeAmount(moneyAmount)
    }

    companion object AccessibilityTextFormatter {

        fun describe(
            context: Context,
            resources: Resources,
            type: AndesMoneyAmountType,
            currency: CurrencyInfo,
            amount: Double,
            showZerosDecimal: Boolean,
            country: CountryInfo,
            suffixAccessibility: String?,
            shouldShowIsoCurrency: Boolean
        ): String {
            val currencyLabel = buildDescription(
                context = context,
                resources = resources,
                currency = currency,
                amount = amount,
                showZerosDecimal = showZerosDecimal,
                country = country,
                shouldShowIsoCurrency = shouldShowIsoCurrency)
            val negativeLabel = negativeLabel(resources, type)
            val previousLabel = previousLabel(resources, type)

            // Labels that do not apply are empty. trim removes only the outer blanks, so an empty
            // negative label between a present previous label and the amount still leaves a double
            // space.
            return "$previousLabel $negativeLabel $currencyLabel ${suffixAccessibility ?: ""}".trim()
        }

        fun describeAmount(moneyAmount: AndesMoneyAmount): String {
            val currency = CurrencyLookup.currencyOf(moneyAmount.currency)
            val country = CurrencyLookup.countryOf(moneyAmount.country)
            val context = moneyAmount.context
            val resources = moneyAmount.resources

            return describe(
                context = context,
                resources = resources,
                type = moneyAmount.type,
                currency = currency,
                amount = moneyAmount.amount,
                showZerosDecimal = moneyAmount.showZerosDecimal,
                country = country,
                suffixAccessibility = moneyAmount.suffixAccessibility,
                shouldShowIsoCurrency = moneyAmount.showIsoCurrency
            )
        }

        private fun buildDescription(
            context: Context,
            resources: Resources,
            currency: CurrencyInfo,
            amount: Double,
            showZerosDecimal: Boolean,
            country: CountryInfo,
            shouldShowIsoCurrency: Boolean
        ): String {
            // For example, if the formatter yields "1234,05" with a comma separator, the parts are
            // "1234" and "05". A format without a fraction yields one part, which leaves
            // fractionPart empty.
            val splitParts = formatParts(amount, currency, country)

            val integerPart = splitParts[0]
            val fractionPart = if (splitParts.size > 1) {
                splitParts[1]
            } else {
                ""
            }

            // Only an integer part of exactly "1" is read as the one-word string plus the label
            // fetched with true as the last argument. Parts such as "0", "2" or "1234" are read as
            // digits, with the label fetched with false.
            var description = StringBuilder(if (integerPart == "1") {
                "${resources.getString(StringIds.oneWordAccessibility)} ${getStringOrEmpty(resources, CurrencyStrings.labelFor(currency, shouldShowIsoCurrency, true))}"
            } else {
                "$integerPart ${getStringOrEmpty(resources, CurrencyStrings.labelFor(currency, shouldShowIsoCurrency, false))}"
            })

            // A fraction is spoken unless it is empty or all zeros, and showZerosDecimal makes
            // "00" spoken too. Continuing the example, "05" becomes "5" and is read with the
            // plural label after the connector word.
            if (fractionPart != "" && (!fractionPart.isZeroAmount() || showZerosDecimal)) {
                // Currencies with decimals drop the leading zeros of the fraction
                val decimalPart = if (currency.hasDecimals) fractionPart.toInt().toString() else fractionPart
                description = description
                    .append(" ")
                    .append(resources.getString(StringIds.decimalsConnectorAccessibility))
                    .append(
                        when {
                            // Compared after leading zeros are stripped, so "01" counts as
                            // singular only for currencies with decimals.
                            decimalPart == "1" -> {
                                " ${resources.getString(StringIds.oneWordAccessibility)} ${getStringOrEmpty(
                                    resources,
                                    currency.singularLabel
                                )}"
                            }
                            else -> " $decimalPart ${getStringOrEmpty(resources, currency.pluralLabel)}"
                        }
                    )
            }

            return description.toString()
        }

        private fun formatParts(
            amount: Double,
            currency: CurrencyInfo,
            country: CountryInfo
        ): List<String> {
            // Grouping is off, so the integer part is a plain digit run. The separator is set from
            // the country, so the split below cuts at the same character the formatter wrote.
            val formatter: DecimalFormat = MoneyAmountFormatter.getDecimalFormat(currency.decimals, DecimalFormatSymbols()
                .apply { decimalSeparator = country.decimalSeparator })
                .apply { isGroupingUsed = false }

            return formatter.format(amount).split(country.decimalSeparator)
        }

        /**
         * Returns the negative word only for NEGATIVE amounts. previousLabel follows the same
         * pattern for PREVIOUS.
         */
        private fun negativeLabel(resources: Resources, type: AndesMoneyAmountType): String {
            var negativeLabel = ""

            if (type == AndesMoneyAmountType.NEGATIVE) {
                negativeLabel = resources.getString(StringIds.negativeAccessibility)
            }

            return negativeLabel
        }

        private fun previousLabel(resources: Resources, type: AndesMoneyAmountType): String {
            var previousLabel = ""

            if (type == AndesMoneyAmountType.PREVIOUS) {
                previousLabel = resources.getString(StringIds.previousAccessibility)
            }

            return previousLabel
        }

        /**
         * A null resource id gives an empty string, so a currency without a label still produces a
         * description.
         */
        private fun getStringOrEmpty(resources: Resources, resourceId: Int?): String {
            return if (resourceId == null) {
                ""
            } else {
                resources.getString(resourceId)
            }
        }

        /**
         * An empty string counts as non-zero here, but callers skip an empty fraction before
         * reaching this check.
         */
        private fun String.isZeroAmount(): Boolean {
            return if (isNotEmpty()) {
                toInt() == 0
            } else {
                false
            }
        }
    }
}
