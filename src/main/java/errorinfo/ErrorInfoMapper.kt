package errorinfo

import errorscreen.ErrorScreenConfig
import support.ErrorCodeContext

/**
 * Turns the error screen helper's own types into the ones the error screen renderer takes.
 */
object ErrorInfoMapper {

    /**
     * The scope owns the error and the code is its value; the detail type and code, when given,
     * become the detail, joined by a dash.
     */
    fun mapErrorInfo(errorInfo: PlayCoreErrorInfo): ErrorCodeContext = ErrorCodeContext(
        owner = errorInfo.scope,
        errorValue = errorInfo.code,
        detail = listOfNotNull(errorInfo.detailType, errorInfo.detailCode)
            .takeIf { it.isNotEmpty() }
            ?.joinToString("-")
    )

    fun mapScreenConfig(screenConfig: ErrorScreenConfig) =
        com.quanerex.android.errorhandler.v2.core.errorscreen.ErrorScreenConfig(
            screenConfig.title,
            screenConfig.subtitle,
            screenConfig.retryListener
        )
}
