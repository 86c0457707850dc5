/*
 * Groups device and server clock readings with their offset, in two units.
 */
package datadog

data class TimeInfo(
    val deviceTimeNs: Long,
    val serverTimeNs: Long,
    val serverTimeOffsetNs: Long,
    val serverTimeOffsetMs: Long
)
