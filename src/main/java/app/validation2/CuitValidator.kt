/*
 * Checks an 11-digit CUIT by weighting its first ten digits with 5,4,3,2,7,6,5,4,3,2. It takes 11
 * minus the sum's remainder mod 11 and compares the result with the last digit.
 */
package app.validation2

import app.validation.Validator

class CuitValidator: Validator {

    override fun validate(input: String): Boolean {
        val cleanNumber = input.replace("[^\\d]".toRegex(), "")
        return cleanNumber.length == 11 && isValidCuit(cleanNumber)
    }

    private fun isValidCuit(cuit: String): Boolean {
        val chars = cuit.toCharArray()
        val A = chars[0]
        val B = chars[1]
        val C = chars[2]
        val D = chars[3]
        val E = chars[4]
        val F = chars[5]
        val G = chars[6]
        val H = chars[7]
        val I = chars[8]
        val J = chars[9]
        val Z = chars[10]

        val Az = A.convertInt() * 5
        val Bz = B.convertInt() * 4
        val Cz = C.convertInt() * 3
        val Dz = D.convertInt() * 2
        val Ez = E.convertInt() * 7
        val Fz = F.convertInt() * 6
        val Gz = G.convertInt() * 5
        val Hz = H.convertInt() * 4
        val Iz = I.convertInt() * 3
        val Jz = J.convertInt() * 2
        val total = Az + Bz + Cz + Dz + Ez + Fz + Gz + Hz + Iz + Jz
        var div = total / 11
        // resto is total mod 11 worked out by integer division; for example, total 100 gives div 9
        // and resto 1.
        var resto = total - (11 * div)
        var digito = 11 - resto
        // A remainder of 0 maps to check digit 0. A remainder of 1 leaves 10, which no single
        // digit equals, so such numbers fail.
        digito = if (digito == 11) 0 else digito
        return digito == Z.convertInt()
    }

    private fun Char.convertInt(): Int = Character.getNumericValue(this)

}
