/*
 * Checks an 11-digit CPF. A number made of one repeated digit is rejected. Otherwise both mod-11
 * check digits are recomputed from the first nine digits, and the rebuilt number must equal the
 * input.
 */
package app.validation2

import app.validation.Validator

class CpfValidator: Validator {

    companion object {
        private val weights = intArrayOf(11, 10, 9, 8, 7, 6, 5, 4, 3, 2)
    }

    private fun isValidCpf(cpf: String): Boolean {
        return when {
            hasNoRepeatedDigits(cpf) -> {
                val firstDigit = computeCheckDigit(firstNineDigits(cpf))
                val secondDigit = computeCheckDigit(firstNineDigits(cpf)+firstDigit)
                (firstNineDigits(cpf)+firstDigit+secondDigit) == cpf
            }
            else -> false
        }
    }

    /**
     * True unless every digit is the same. For example, "11111111111" matches "1" repeated and
     * gives false, while a mixed number is checked against 9 down to 0 and ends with true.
     */
    private fun hasNoRepeatedDigits(cpf: String) = hasRepeatedDigits(cpf, 9)

    // Returns false as soon as the number consists of a single digit from 0 to count repeated.
    private fun hasRepeatedDigits(cpf: String, count: Int): Boolean {
        when  {
            count < 0 -> return true
            cpf == "".padEnd(cpf.length, count.toString()[0]) -> return false
            else -> return hasRepeatedDigits(cpf, count-1)
        }
    }

    private fun firstNineDigits(cpf: String) = cpf.slice(0..8)

    private fun computeCheckDigit(str: String): Int {
        var sum = 0
        for (i in str.length - 1 downTo 0) {
            val num = str.substring(i, i + 1).toInt()
            // Weights are aligned to the string's end: nine digits use 10 down to 2, and ten
            // digits use 11 down to 2.
            sum += num * weights[weights.size - str.length + i]
        }
        val r = 11 - sum % 11
        // Remainders 0 and 1 both give check digit 0.
        return if (r <= 9) r else 0
    }

    override fun validate(input: String): Boolean {
        val cleanNumber = input.replace("[^\\d]".toRegex(), "")
        return cleanNumber.length == 11 && isValidCpf(cleanNumber)
    }

}
