/*
 * Checks a 10-digit NIT. The first nine digits are weighted from 41 down to 3, and the last digit
 * must match the value derived from the sum mod 11.
 */
package app.validation2

import app.validation.Validator

class NitValidator : Validator {

    companion object {
        private val weights = intArrayOf(41, 37, 29, 23, 19, 17, 13, 7, 3)
    }

    private fun isValidNit(nit: String, validatorDigit: String): Boolean {
        var x = 0
        for (i in weights.indices) x = x + nit.substring(i, i + 1).toInt() * weights[i]
        x %= 11
        var y = x
        // Remainders 0 and 1 are kept as the check digit, and any other remainder x becomes 11 -
        // x; for example, 5 gives 6.
        if (x > 1) y = 11 - x
        return validatorDigit.toInt() == y
    }

    override fun validate(input: String): Boolean {
        val cleanNumber = input.replace("[^\\d]".toRegex(), "")
        return when {
            cleanNumber.isNotEmpty() && cleanNumber.length == 10 && cleanNumber != "0000000000" -> {
                val nit = cleanNumber.substring(0, 9)
                val validatorDigit = cleanNumber.substring(9)
                isValidNit(nit, validatorDigit)
            }
            else -> false
        }

    }
}
