/*
 * Copies team, errorId and number from each supported trace type into a TraceModel.
 */
package com.quanerex.android.errorhandler.v2.utils.metrics.drasavel

import com.quanerex.android.errorhandler.v2.tracks.data.database.TraceEntity
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import errortrace.ErrorTrace

/**
 * Stored entities keep these fields in their nested data object rather than at top level.
 */
internal fun TraceEntity.fromStoredTrace() = TraceModel(
    team = data.team,
    errorId = data.errorId,
    number = data.number,
)

internal fun ErrorTraceDto.fromErrorTraceDto() = TraceModel(
    team = team,
    errorId = errorId,
    number = number
)

internal fun ErrorTrace.fromTrace() = TraceModel(
    team = team,
    errorId = errorId,
    number = number
)
