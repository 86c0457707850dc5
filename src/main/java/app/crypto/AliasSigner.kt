/*
 * Adapts SeedSigningService to CryptoResult: sign passes the data and alias to decryptData and
 * returns the string it gives back as Success.
 */
package app.crypto

import app.common.keystore.SeedSigningService
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult
import crypto.keys.SignableData

class AliasSigner(private val service: SeedSigningService) {

    /**
     * Synchronized on this instance, so concurrent sign calls on one AliasSigner run one at a
     * time.
     */
    @Synchronized
    fun sign(data: SignableData, alias: String): CryptoResult<String> {
        return try {
            CryptoResult.Success(service.decryptData(data, alias))
        } catch (ex: Exception) {
            // Any exception becomes a Failure carrying its message, or a fixed text when the
            // message is null.
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to sign"))
        }
    }
}
