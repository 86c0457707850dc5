/*
 * Converts between ErrorTraceDto and ErrorTrace, copying fields one to one.
 */
package errortrace

import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import support.TimestampFormatter

/**
 * duration and date are not taken from the DTO, so the result has duration 0 and, as its date, the
 * time it was constructed.
 */
fun ErrorTraceDto.toErrorTrace(): ErrorTrace {
    return ErrorTrace(
        team = team,
        number = number,
        errorId = errorId,
        visualType = visualType,
        screen = screen,
        detail = detail,
        appData = appData,
        deviceData = deviceData,
        customData = customData,
        inferredRequests = inferredRequests,
        statusCode = statusCode,
    )
}

/**
 * Only date is carried across, formatted by TimestampFormatter into createAt, and duration is
 * dropped.
 */
fun ErrorTrace.toDto(): ErrorTraceDto {
    return ErrorTraceDto(
        team = team,
        number = number,
        errorId = errorId,
        visualType = visualType,
        screen = screen,
        detail = detail,
        appData = appData,
        customData = customData,
        inferredRequests = inferredRequests,
        statusCode = statusCode,
        deviceData = deviceData,
        createAt = TimestampFormatter.format(date)
    )
}
