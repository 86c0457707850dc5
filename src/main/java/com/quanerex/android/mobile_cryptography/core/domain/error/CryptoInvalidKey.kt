/*
 * CryptoError subtype so callers can catch invalid-key failures separately.
 */
package com.quanerex.android.mobile_cryptography.core.domain.error

class CryptoInvalidKey(override val message: String) : CryptoError(message)
