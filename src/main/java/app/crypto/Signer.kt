/*
 * Like AliasSigner but over KeyStoreCrypto, where the alias may be null: sign returns
 * decryptString's result as Success and turns any exception into Failure.
 */
package app.crypto

import app.common.keystore.KeyStoreCrypto
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult
import crypto.keys.SignableData

class Signer(private val service: KeyStoreCrypto) {

    /**
     * Synchronized on the Signer instance, so concurrent sign calls are serialized.
     */
    @Synchronized
    fun sign(data: SignableData, alias: String? = null): CryptoResult<String> {
        return try {
            CryptoResult.Success(service.decryptString(data, alias))
        } catch (ex: Exception) {
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to sign"))
        }
    }
}
