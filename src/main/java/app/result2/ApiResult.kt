/*
 * Result of an API call: either Success carrying data or Failure carrying an ErrorResponse.
 */
package app.result2

import com.quanerex.android.remedy.core.dtos.ErrorResponse

sealed class ApiResult<T> {

    data class Success<T>(val data: T) : ApiResult<T>()

    data class Failure<T>(val error: ErrorResponse) : ApiResult<T>()
}
