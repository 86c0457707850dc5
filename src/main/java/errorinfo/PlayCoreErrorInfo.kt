package errorinfo

/**
 * What the error screen shows about a failure: the scope and code, and optionally what failed in
 * detail.
 */
data class PlayCoreErrorInfo(
    val scope: String,
    val code: String,
    val detailType: String? = null,
    val detailCode: String? = null
)
