/*
 * Keeps the return value only when the format's pattern occurs somewhere in it, and otherwise
 * returns an empty string.
 */
package app.validation5

import com.quanerex.android.remedy.dtos.FormatValidation

object RegexValidation : FormatValidator {

    fun matches(userInput: String, formatValidation: FormatValidation): Boolean {
        val pattern = formatValidation.data?.pattern ?: ""
        // containsMatchIn is not anchored, so a partial match counts. For example, "\d" accepts
        // "a1".
        return Regex(pattern).containsMatchIn(userInput)
    }

    override fun validate(
        userInput: String,
        returnValue: String,
        formatValidation: FormatValidation,
        charPosition: Int
    ): String = if (matches(returnValue, formatValidation)) returnValue else ""
}
