/*
 * Holds named timing values as longs keyed by string, defaulting empty.
 */
package metrics2

data class CustomTimings(
    val additionalProperties: Map<String, Long> = mutableMapOf(),
) {
    companion object
}
