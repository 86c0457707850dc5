package logging2

/**
 * Log event carrying a [Throwable].
 */
data class ThrowableLogEvent(
    val throwable: Throwable,
    val message: String
) : LogEvent
