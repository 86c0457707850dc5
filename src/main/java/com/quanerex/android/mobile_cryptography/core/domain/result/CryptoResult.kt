package com.quanerex.android.mobile_cryptography.core.domain.result

import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError

/**
 * The outcome of a crypto operation: its value, or the error that stopped it.
 */
sealed class CryptoResult<out T> {
    data class Success<out T>(val value: T) : CryptoResult<T>()
    data class Failure(val exception: CryptoError) : CryptoResult<Nothing>()
}
