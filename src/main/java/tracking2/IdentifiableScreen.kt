/*
 * Pairs a screen name with its module, compared by value as a data class.
 */
package tracking2

internal data class IdentifiableScreen(
    val name: String,
    val module: String
)
