/*
 * Checks a 14-digit CNPJ by recomputing both check digits with mod-11 weights from the first
 * twelve digits. The rebuilt number must equal the input.
 */
package app.validation2

import app.validation.Validator

class CnpjValidator: Validator {

    companion object {
        private val weights = intArrayOf(6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)
    }

    private fun isValidCnpj(cnpj: String): Boolean {
        val firstDigit = computeCheckDigit(firstTwelveDigits(cnpj))
        val secondDigit = computeCheckDigit(firstTwelveDigits(cnpj)+firstDigit)
        return (firstTwelveDigits(cnpj)+firstDigit+secondDigit) == cnpj
    }

    private fun firstTwelveDigits(cnpj: String) = cnpj.slice(0..11)

    private fun computeCheckDigit(str: String): Int {
        var sum = 0
        for (i in str.length - 1 downTo 0) {
            val num = str.substring(i, i + 1).toInt()
            // Weights are aligned to the string's end: 12 digits start at weights[1] (5), and 13
            // digits start at weights[0] (6).
            sum += num * weights[weights.size - str.length + i]
        }
        val r = 11 - sum % 11
        // Remainders 0 and 1 give r of 11 and 10, and both become check digit 0.
        return if (r <= 9) r else 0
    }

    override fun validate(input: String): Boolean {
        val cleanNumber = input.replace("[^\\d]".toRegex(), "")
        return cleanNumber.length == 14 && isValidCnpj(cleanNumber)
    }
}
