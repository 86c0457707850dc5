package extensions

/**
 * Marks a call whose result is deliberately left unused.
 */
@Suppress("UNUSED_PARAMETER")
fun ignoreResult(result: Any?) = Unit
