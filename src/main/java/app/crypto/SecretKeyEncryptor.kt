/*
 * encrypt hands data and key to CipherKeyManager.encryptWithIv and returns its string as Success;
 * a null result or a thrown exception becomes Failure.
 */
package app.crypto

import app.common.keystore.CipherKeyManager
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult

class SecretKeyEncryptor(
    private val service: CipherKeyManager
) {
    fun encrypt(data: ByteArray, key: ByteArray): CryptoResult<String> {
        return try {
            service.encryptWithIv(data, key)
                ?.let { CryptoResult.Success(it) }
                ?: CryptoResult.Failure(CryptoError("Internal error: unable to encode"))
        } catch (ex: Exception) {
            // A null exception message falls back to the same text as the null-result case, so
            // callers cannot tell the two apart by message alone.
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to encode"))
        }
    }
}
