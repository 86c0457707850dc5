package app.validation5

object ValidationFactory {

    /**
     * Exact, case-sensitive match; null or any other string gives passthrough.
     */
    fun forType(type: String?): FormatValidation2 = when (type) {
        "regular_expression" -> RegexValidation
        "uppercase" -> UppercaseValidation
        "max-length" -> MaxLengthValidation
        else -> PassthroughValidation
    }
}
