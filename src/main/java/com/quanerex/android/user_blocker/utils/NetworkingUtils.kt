/*
 * Runs a suspending call and wraps its value in Resource.Success, or any thrown Throwable,
 * converted to ErrorResponse, in Resource.Failure.
 */
package com.quanerex.android.user_blocker.utils

import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import repository.Resource

object NetworkingUtils {
    suspend fun <T> makeServiceCall(apiCall: suspend () -> T): Resource<T, ErrorResponse> {
        return try {
            Resource.Success(apiCall.invoke())
        } catch (throwable: Throwable) {
            Resource.Failure(ErrorResponse.convert(throwable))
        }
    }
}
