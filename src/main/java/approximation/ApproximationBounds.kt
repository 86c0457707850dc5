/*
 * Pairs a lower and an upper value of one type; their order is never checked.
 */
package approximation

data class ApproximationBounds<T> (
    val lower: T,
    val upper: T
)
