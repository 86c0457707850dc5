/*
 * Uppercases the return value with the device's default locale, so the result depends on that
 * locale. For example, a Turkish locale maps "i" to "İ".
 */
package app.validation5

import com.quanerex.android.remedy.dtos.FormatValidation

import java.util.Locale

object UppercaseValidation : FormatValidator {
    override fun validate(
        userInput: String,
        returnValue: String,
        formatValidation: FormatValidation,
        charPosition: Int
    ): String = returnValue.uppercase(Locale.getDefault())
}
