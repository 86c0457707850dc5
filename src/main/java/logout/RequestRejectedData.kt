package logout

/**
 * Two instances are equal only when both url and time match.
 */
data class RequestRejectedData(
    val url: String,
    val time: Long
)
