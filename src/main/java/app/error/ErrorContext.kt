/*
 * Holds one error's team, screen, detail and request data, plus a codeId that is set later and
 * must be checked before it is read.
 */
package app.error

data class ErrorContext(
    val team: String,
    val number: Int,
    val screen: String,
    val detail: String?,
    val customData: Map<String, String>,
    val applicationId: String?,
    var statusCode: Int?,
    var requestId: String?
) {
    lateinit var codeId: String

    /**
     * 7 gives "07", and 12 gives "12".
     */
    val formattedTeamId: String
        get() = if (number in -9..9) "0$number" else number.toString()

    fun isErrorCodeInitialized(): Boolean = this::codeId.isInitialized
}
