package com.quanerex.android.mobile_cryptography.core.domain.result

import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError

/**
 * The outcome of a crypto operation: its value, or the error that stopped it.
 */
sealed class CryptoResult<out T> {
    data class Success<out T>(override val value: T) : CryptoResult<T>()
    data class Failure(val exception: CryptoError) : CryptoResult<Nothing>()

    /**
     * The value of a Success, null for a Failure.
     */
    open val value: T? get() = null

    /**
     * The error of a Failure, null for a Success.
     */
    val error: CryptoError? get() = (this as? Failure)?.exception

    fun getOrNull(): T? = value

    fun getOrThrow(): T = when (this) {
        is Success -> value
        is Failure -> throw exception
    }
}
