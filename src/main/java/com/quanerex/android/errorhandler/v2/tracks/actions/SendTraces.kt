/*
 * Uploads a batch of traces as DTOs and wraps the outcome in a Result, so callers test only
 * isSuccess.
 */
package com.quanerex.android.errorhandler.v2.tracks.actions

import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import retrofit2.Response
import com.quanerex.android.errorhandler.v2.tracks.sources.ErrorTraceApi
import errortrace.ErrorTrace
import errortrace.toDto

internal class SendTraces(private val service: ErrorTraceApi) {
    suspend operator fun invoke(list: List<ErrorTrace>): Result<Response<List<ErrorTraceDto>>> = runCatching {
        service.submitErrorTrace(
            list.map {
                it.toDto()
            }).also { check(it.isSuccessful) { "HTTP ${it.code()}" } }
    }
}
