/*
 * Models a call outcome as a parsed body, a decoded API error body with its HTTP code, a network
 * failure or an unknown failure.
 */
package network2

import java.io.IOException

sealed class NetworkResult<out T : Any, out U : Any> {

    /**
     * Nothing as the other type argument lets each case fit any NetworkResult<T, U>.
     */
    data class Success<T : Any>(val body: T) : NetworkResult<T, Nothing>()

    data class ApiError<U : Any>(val body: U, val code: Int) : NetworkResult<Nothing, U>()

    data class NetworkError(val error: IOException?) : NetworkResult<Nothing, Nothing>()

    data class UnknownError(val error: Throwable?) : NetworkResult<Nothing, Nothing>()

}
