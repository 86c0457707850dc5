/*
 * Wraps a local storage outcome as a Success value or a Failure error.
 */
package storage.result

import com.quanerex.android.local.storage.error.LocalStorageError

sealed class LocalStorageResult<out S> {

    data class Success<out S>(
        val value: S
    ) : LocalStorageResult<S>()

    data class Failure<out S>(
        @get:JvmName("failureError") val error: LocalStorageError
    ) : LocalStorageResult<S>()

    fun getError(): LocalStorageError? {
        return when (this) {
            is Failure -> error
            is Success -> null
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <S> success(value: S?): LocalStorageResult<S> = Success(value as S)

        fun <S> failure(error: LocalStorageError): LocalStorageResult<S> = Failure(error)
    }
}
