/*
 * Returns an empty string once the input or the caret reaches the format's max, and otherwise
 * returns the value unchanged.
 */
package app.validation5

import com.quanerex.android.remedy.dtos.FormatValidation

object MaxLengthValidation : FormatValidator {
    override fun validate(
        userInput: String,
        returnValue: String,
        formatValidation: FormatValidation,
        charPosition: Int
    ): String {
        // Input at or over the limit with no caret position is rejected
        val shouldCleanInput = userInput.length >= (formatValidation.data?.max?.toInt() ?: Int.MAX_VALUE) &&
            charPosition < 0

        val maxPosition = formatValidation.data?.max?.toInt() ?: Integer.MAX_VALUE

        // With max 5, an input of length 5 and a caret of -1 gives "". So does a caret of 5 with
        // any input.
        return if (shouldCleanInput || charPosition >= maxPosition) "" else returnValue
    }
}
