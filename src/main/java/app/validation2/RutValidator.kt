/*
 * Checks a RUT after removing hyphens. The 7- or 8-digit body is weighted from the right with 2 to
 * 7, repeating. The last character must equal the check derived from 11 minus the sum mod 11.
 */
package app.validation2

import app.validation.Validator

class RutValidator : Validator {

    override fun validate(input: String): Boolean {
        val cleanNumber = input.replace("-", "")
        return cleanNumber.length in 8..9 && isValidRut(cleanNumber)
    }

    private fun isValidRut(rut: String): Boolean {
        val dv = rut[rut.length - 1]
        val rutNumber = rut.substring(0, rut.length - 1)
        if (!rutNumber.all { it.isDigit() }) {
            return false
        }

        var x = 0
        var m = 2
        for (i in rutNumber.length - 1 downTo 0) {
            val aux = rutNumber.substring(i, i + 1).toInt()
            x += aux * m
            m++
            if (m == 8) m = 2
        }

        // For example, body 12345678 sums to 138, and 138 % 11 is 6, so 5 is expected. An expected
        // 10 needs "K" or "k", and an expected 11 needs 0.
        val dvExpected = 11 - x % 11
        if (dvExpected == 10) {
            return dv.equals('K', ignoreCase = true)
        }
        if (!dv.isDigit()) return false

        val dvValue = Character.getNumericValue(rut[rut.length - 1])
        return when (dvExpected) {
            11 -> dvValue == 0
            else -> dvValue == dvExpected
        }
    }

}
