/*
 * Maps a format type name to its validator. A null or unknown name falls back to passthrough.
 */
package app.validation5

object ValidationFactory {

    fun forType(type: String?): FormatValidator = when (type) {
        "regular_expression" -> RegexValidation
        "uppercase" -> UppercaseValidation
        "max-length" -> MaxLengthValidation
        else -> PassthroughValidation
    }
}
