/*
 * Checks a typed birthdate against a minimum or maximum age in whole years. Both public checks
 * share matchesAge. It keeps only the digits of the input, parses them as ddMMyyyy and compares
 * the computed age with the limit. Input that cannot be parsed fails either check.
 */
package com.quanerex.android.remedy.validators.kyc.local

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object KycAgeValidator {

    private fun matchesAge(input: String, value: Int, comparison: (Int, Int) -> Boolean): Boolean {
        // Separators are dropped, so input typed as dd/MM/yyyy or dd-MM-yyyy reaches the parser as
        // eight digits.
        val dateString = input.replace("[^\\d]".toRegex(), "")
        val date = parseDate(dateString) ?: return false
        val age = calculateAge(date)
        return comparison(age, value)
    }

    fun isMinAgeValid(input: String, minAge: Int): Boolean {
        return KycAgeValidator.matchesAge(input, minAge) { age, limit ->
            age >= limit
        }
    }

    fun isMaxAgeValid(input: String, maxAge: Int): Boolean {
        return KycAgeValidator.matchesAge(input, maxAge) { age, limit ->
            age <= limit
        }
    }

    private fun parseDate(dateString: String): Date? {
        val locale = Locale.getDefault()
        val dateFormat = SimpleDateFormat("ddMMyyyy", locale)
        return try {
            dateFormat.parse(dateString)
        } catch (e: ParseException) {
            null
        }
    }

    private fun calculateAge(birthdate: Date): Int {
        val dob = Calendar.getInstance()
        dob.timeInMillis = birthdate.time

        val today = Calendar.getInstance()
        today.timeInMillis = System.currentTimeMillis()

        val diffYears = today[Calendar.YEAR] - dob[Calendar.YEAR]
        val diffMonths = today[Calendar.MONTH] + 1 - (dob[Calendar.MONTH] + 1)
        val diffDays = today[Calendar.DAY_OF_MONTH] - dob[Calendar.DAY_OF_MONTH]

        // A birthday not yet reached this year subtracts one. Someone born on the 20th of the
        // current month 30 years ago and checked on the 10th gets diffYears 30 and diffDays -10,
        // so the result is 29.
        return if (diffMonths < 0 || diffMonths == 0 && diffDays < 0) {
            diffYears - 1
        } else {
            diffYears
        }
    }
}
