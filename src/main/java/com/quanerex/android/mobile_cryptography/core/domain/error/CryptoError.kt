/*
 * Base unchecked exception for crypto failures, carrying a non-null message.
 */
package com.quanerex.android.mobile_cryptography.core.domain.error

open class CryptoError(override val message: String) : RuntimeException(message)
