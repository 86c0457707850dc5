/*
 * Builds the spoken description of an amount field when the host view's accessibility node is
 * initialised. It joins the currency name, suffix, error text and helper text, all taken from the
 * component's current state, into one comma-separated string. Percentage entry drops the currency
 * name and speaks a percent sign as the suffix.
 */
package app.amountfield.accessibility

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.quanerex.android.andesui.amountfield.entrytype.AndesAmountFieldEntryType
import com.quanerex.android.andesui.utils.y
import nc.CurrencyDescriptions
import nc.EditableInputFields
import nc.TrackFilter
import app.resources5.StringIds
import sa.AmountFieldComponent
import app.accessibility.withSpokenAmounts
import app.layout.LayoutMode

class AmountFieldAccessibilityDelegate(private val component: AmountFieldComponent) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val ctx = component.context

        info.contentDescription = buildDescription(ctx)
    }

    private fun buildDescription(context: Context): String {
        val currency = EditableInputFields.forCurrency(component.currency)
        val resources = component.context.resources
        val isPercent = component.entryType == AndesAmountFieldEntryType.PERCENTAGE
        val currencyText = buildCurrencyDescription(context, resources, currency, isPercent)
        val suffixText = getSuffixText(isPercent)
        val errorText = getErrorText(resources)
        val helperText = getHelperText(component.context)
        // Empty parts keep their separators, so a non-percent field with no error and no helper
        // ends in two trailing commas after the suffix.
        return "$currencyText $suffixText, $errorText, $helperText"
    }

    private fun getHelperText(context: Context): String {
        // In ModeOne the exceeded helper text is read, falling back to the generic exceeded
        // string; any other state reads the normal helper text or nothing.
        return if (component.state == LayoutMode.ModeOne) {
            (component.exceededHelperText?.withSpokenAmounts(context)).y()
                ?: context.resources.getString(StringIds.amountFieldExceededText)
        } else {
            (component.helperText?.withSpokenAmounts(context)).y() ?: ""
        }
    }

    private fun buildCurrencyDescription(
        context: Context,
        resources: Resources,
        currency: TrackFilter,
        isPercent: Boolean
    ): CharSequence {
        return if (isPercent) {
            ""
        } else {
            resources.getString(CurrencyDescriptions.descriptionId(currency))
        }
    }

    private fun getSuffixText(isPercent: Boolean): CharSequence {
        return if (isPercent) {
            "%"
        } else
            component.suffixA11yText?.takeIf {
                it.isNotEmpty()
            } ?: component.suffixText ?: ""
    }

    private fun getErrorText(resources: Resources): String =
        if (component.state == LayoutMode.ModeOne || component.state == LayoutMode.ModeTwo) {
            resources.getString(StringIds.amountFieldErrorText)
        } else ""

    private companion object
}
