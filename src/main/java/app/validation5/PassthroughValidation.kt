/*
 * Returns the given value unchanged and ignores the input, the format data and the caret. The
 * factory uses it as its fallback.
 */
package app.validation5

import com.quanerex.android.remedy.dtos.FormatValidation

object PassthroughValidation : FormatValidator {
    override fun validate(
        userInput: String,
        returnValue: String,
        formatValidation: FormatValidation,
        charPosition: Int
    ): String = returnValue
}
