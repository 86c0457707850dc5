package logout

/**
 * Pairs a uri with a time value; equality and hashing cover both fields.
 */
data class CountDownTimerResource constructor(

        val uri: String,
        val time: Long

)
