/*
 * Defines a success-or-failure wrapper; Failure is typed Result2<Nothing>, so covariance lets it
 * stand in for any Result2<T>.
 */
package app.result3

sealed class Result2<out T> {
    companion object {
        fun <T : Any> success(data: T): Success<T> =
            Success(data)

        fun <T> failure(exception: Throwable): Result2<T> =
            Failure(exception)
    }

    data class Success<T : Any>(val data: T) : Result2<T>()

    data class Failure(val exception: Throwable) : Result2<Nothing>()
}
