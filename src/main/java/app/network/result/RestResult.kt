package app.network.result

/**
 * The outcome of a REST call: the parsed body, an HTTP error with its code and message, or the
 * exception that stopped the call.
 */
sealed class RestResult<out T> {

    data class Success<T>(val value: T) : RestResult<T>()

    data class ErrorResult<T>(val code: Int, val message: String) : RestResult<T>()

    data class ExceptionResult<T>(val exception: Throwable) : RestResult<T>()
}
