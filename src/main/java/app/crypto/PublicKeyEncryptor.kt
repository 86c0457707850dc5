/*
 * encrypt passes data and publicKey to CipherKeyManager.decryptWithIv and returns the string it
 * gives back as Success; a null result or any exception becomes Failure.
 */
package app.crypto

import app.common.keystore.CipherKeyManager
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult

class PublicKeyEncryptor(
    private val service: CipherKeyManager
) {
    fun encrypt(data: ByteArray, publicKey: ByteArray): CryptoResult<String> {
        return try {
            service.decryptWithIv(data, publicKey)
                ?.let { CryptoResult.Success(it) }
                ?: CryptoResult.Failure(CryptoError("Internal error: unable to encode"))
        } catch (ex: Exception) {
            // The exception message is kept when present; otherwise the same fixed text as the
            // null case is used.
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to encode"))
        }
    }
}
