/*
 * Converts an ErrorCodeContext into an ErrorContext. A missing screen becomes "unknown", and a
 * missing or non-numeric error value becomes team number 0.
 */
package app.error

import support.ErrorCodeContext

object ErrorContextMapper {
    fun toErrorContext(context: ErrorCodeContext) = with(context) {
        ErrorContext(
            team = owner,
            number = parseTeamId(errorValue),
            screen = screen ?: "unknown",
            detail = detail,
            customData = customDataMap,
            applicationId = furyAppName,
            statusCode = statusCode,
            requestId = requestId
        )
    }
}

/**
 * A null value and unparsable text such as "abc" both yield 0.
 */
private fun parseTeamId(errorValue: String?): Int {
    return runCatching {
        errorValue?.toInt() ?: 0
    }.getOrDefault(0)
}
