package rum.time

import java.util.concurrent.TimeUnit

/**
 * Creates a [Time] from this epoch time in milliseconds
 * (i.e. the number of milliseconds since 1970-01-01T00:00:00Z).
 * The device time is computed with millisecond accuracy
 * based on the system's clocks.
 *
 * @return A Time object
 */
internal fun Long.fromEpochMillis(): Time {
    // Example: 1000 ms in the past gives diff -1000, so deviceTime is the current nanoTime minus
    // 1_000_000_000.
    val sysTime = Time()
    val diff = this - sysTime.timestamp
    val deviceTime = sysTime.nanoTime + TimeUnit.MILLISECONDS.toNanos(diff)
    return Time(this, deviceTime)
}
