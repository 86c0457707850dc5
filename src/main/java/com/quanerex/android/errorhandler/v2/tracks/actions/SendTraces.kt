package com.quanerex.android.errorhandler.v2.tracks.actions

import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import com.quanerex.android.errorhandler.v2.tracks.dto.Response
import com.quanerex.android.errorhandler.v2.tracks.sources.ErrorTraceApi
import errortrace.ErrorTrace
import errortrace.toDto

internal class SendTraces(private val service: ErrorTraceApi) {
    /**
     * Any exception from mapping or the request is caught and returned as a failed Result instead
     * of thrown.
     */
    suspend operator fun invoke(list: List<ErrorTrace>): Result<Response<List<ErrorTraceDto>>> = runCatching {
        service.sendTraces(
            list.map {
                it.toDto()
            })
    }
}
