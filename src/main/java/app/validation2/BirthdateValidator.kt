/*
 * Accepts a birth date written as day, month and four-digit year. Any separators are stripped
 * before an exact calendar check.
 */
package app.validation2

import app.validation.Validator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class BirthdateValidator: Validator {
    override fun validate(input: String): Boolean {
        val cleanNumber = input.replace("[^\\d]".toRegex(), "")
        return cleanNumber.length == 8 && isValidDate(cleanNumber)
    }

    private fun isValidDate(birthdate: String): Boolean {
        val locale = Locale.getDefault()
        val dateFormat = SimpleDateFormat("ddMMyyyy", locale)
        // Non-lenient parsing rejects out-of-range fields. So "31/02/1990" becomes "31021990" and
        // fails instead of rolling over into March.
        dateFormat.isLenient = false
        return try {
            dateFormat.parse(birthdate)
            true
        } catch (e: ParseException) {
            false
        }
    }

}
