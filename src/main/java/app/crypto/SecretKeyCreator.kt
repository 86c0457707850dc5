/*
 * Calls KeyManager.createKey with both context and alias null and reports the Boolean outcome as a
 * CryptoResult.
 */
package app.crypto

import app.common.keystore.KeyManager
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult

class SecretKeyCreator(private val service: KeyManager) {

    fun createSecretKey(): CryptoResult<Boolean> {
        return try {
            // takeIf turns false into null, so only a true result yields Success; false and
            // exceptions both give Failure.
            service.createKey(null, null)
                .takeIf { it }
                ?.let { CryptoResult.Success(it) }
                ?: CryptoResult.Failure(CryptoError("Internal error: unable to create SecretKey"))
        } catch (ex: Exception) {
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to create SecretKey"))
        }
    }
}
