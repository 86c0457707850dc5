/*
 * Groups the start time and duration of each phase of a resource load.
 */
package app.timing

/**
 * Every field defaults to 0, so a phase that was never recorded reads as zero.
 */
data class ResourceTiming(
    val dnsStart: Long = 0L,
    val dnsDuration: Long = 0L,
    val connectStart: Long = 0L,
    val connectDuration: Long = 0L,
    val sslStart: Long = 0L,
    val sslDuration: Long = 0L,
    val firstByteStart: Long = 0L,
    val firstByteDuration: Long = 0L,
    val downloadStart: Long = 0L,
    val downloadDuration: Long = 0L
)
