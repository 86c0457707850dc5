package rum.time

/**
 * A data class representing time of an event which is composed of epoch [timestamp]
 * (i.e. the number of milliseconds since 1970-01-01T00:00:00Z) and
 * a device [nanoTime] (i.e. value that cannot be interpreted as a wall clock time;
 * may be positive, negative, or zero).
 *
 * @property [timestamp] Time point using epoch time (i.e. milliseconds from Epoch)
 * @property [nanoTime] Time point using implementation-defined device time (in nanoseconds)
 */
@Suppress("KDocMissingDocumentation")
data class Time(
    val timestamp: Long = System.currentTimeMillis(),
    val nanoTime: Long = System.nanoTime()
)
