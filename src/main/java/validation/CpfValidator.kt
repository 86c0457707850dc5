package validation

internal class CpfValidator(private val inputText: String) {

    companion object {

        private const val CPF_SIZE = 11
    }

    /**
     * Weights run from digits.size + 1 down to 2, and a remainder below 2 gives 0. For 123456789
     * the sum is 210, the remainder 1, so the digit is 0.
     */
    private fun checkDigit(digits: List<Int>): Int =
        (digits
            .mapIndexed { index, digit -> digit * (digits.size + 1 - index) }
            .sum() % 11)
            .let { sum ->
                if (sum >= 2) {
                    11 - sum
                } else {
                    0
                }
            }

    private fun isValidCpf(input: String): Boolean {
        var isValid = false

        val numbers = input.trim()
            .filter(Char::isDigit)
            .map { it - '0' }

        // Non-digits are dropped before counting. A single repeated digit is excluded because its
        // check digits compute to that same digit and would pass.
        if (numbers.size == CPF_SIZE && numbers.any { it != numbers[0] }) {
            val firstVerifyingDigitValid = checkDigit(numbers.take(9)) == numbers[9]
            val secondVerifyingDigitValid = checkDigit(numbers.take(10)) == numbers[10]
            isValid = firstVerifyingDigitValid && secondVerifyingDigitValid
        }

        return isValid
    }

    fun isValid(): Boolean = isValidCpf(inputText)
}
