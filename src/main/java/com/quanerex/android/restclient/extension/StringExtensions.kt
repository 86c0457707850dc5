package com.quanerex.android.restclient.extension

/**
 * Returns a string based on the isBlank() extension, returning a default value if required so.
 */
fun String?.orDefault(default: String = ""): String {
    // Whitespace-only strings count as missing, so "  " yields default.
    return (this?.takeIf { it.isNotBlank() } ?: default)
}
