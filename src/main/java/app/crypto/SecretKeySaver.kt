/*
 * saveSecretKey passes the key bytes to CipherKeyManager.verify and reports its Boolean result as
 * a CryptoResult.
 */
package app.crypto

import app.common.keystore.CipherKeyManager
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult

class SecretKeySaver(
    private val service: CipherKeyManager
) {
    fun saveSecretKey(key: ByteArray): CryptoResult<Boolean> {
        return try {
            // Only true becomes Success(true); false is mapped to null by takeIf and, like any
            // exception, yields Failure.
            service.verify(key)
                .takeIf { it }
                ?.let { CryptoResult.Success(it) }
                ?: CryptoResult.Failure(CryptoError("Internal error: unable to save SecretKey"))
        } catch (ex: Exception) {
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to save SecretKey"))
        }
    }
}
