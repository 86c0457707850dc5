/*
 * String helpers for brand-safe line wrapping, email detection and a loose phone-number check.
 */
package loginutil

fun String?.applyNonBreakingBrand(): String? {
    return this?.replace("(mercado)(\\s)(libre|pago|livre)".toRegex(RegexOption.IGNORE_CASE), "$1\u00A0$3")
}
fun String.containsAtSign(): Boolean = contains("@")
/**
 * Digits-only input such as "12345" also matches.
 */
fun String.isPhoneNumber(): Boolean = matches("^[+]*[(]?\\d{1,4}[)]?[-\\s/\\d]*$".toRegex())
