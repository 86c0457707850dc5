/*
 * Reads key bytes from CipherKeyManager.getKeyMaterial and wraps them in a CryptoResult;
 * getSecretKey takes no arguments.
 */
package app.crypto

import app.common.keystore.CipherKeyManager
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult

class SecretKeyRetriever(private val service: CipherKeyManager) {

    fun getSecretKey(): CryptoResult<ByteArray> {
        return try {
            // A null from the manager and any exception both produce Failure.
            service.getKeyMaterial()
                ?.let { CryptoResult.Success(it) }
                ?: CryptoResult.Failure(CryptoError("Internal error: unable to retrieve SecretKey"))
        } catch (ex: Exception) {
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to retrieve SecretKey"))
        }
    }
}
