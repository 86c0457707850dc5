package com.quanerex.android.remedy.core.networking

import app.result2.ApiResult
import com.quanerex.android.remedy.core.dtos.ErrorResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

object NetworkingUtils {
    /**
     * Runs apiCall on dispatcher and turns any throwable into a Failure instead of rethrowing
     * it.
     */
    suspend fun <T> makeServiceCall(dispatcher: CoroutineDispatcher, apiCall: suspend () -> T): ApiResult<T> =
        withContext(dispatcher) {
            try {
                ApiResult.Success(apiCall())
            } catch (throwable: Throwable) {
                ApiResult.Failure(ErrorResponse.createError(throwable))
            }
        }
}
