package storage.result

import com.quanerex.android.local.storage.error.LocalStorageError

sealed class LocalStorageResult<out S> {

    data class Success<out S>(
        val result: S
    ) : LocalStorageResult<S>()

    data class Failure<out S>(
        val error: LocalStorageError
    ) : LocalStorageResult<S>()

    /**
     * Gives the error for Failure and null for Success, so it never throws.
     */
    fun getError(): LocalStorageError? {
        return when (this) {
            is Failure -> error
            is Success -> null
        }
    }

    companion object
}
