/*
 * Exposes KeyStoreCrypto.toBytes(alias) as a CryptoResult of bytes; the alias, null by default, is
 * passed straight through, and null bytes or a thrown exception give Failure.
 */
package app.crypto

import app.common.keystore.KeyStoreCrypto
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult

class PublicKeyRetriever(
    private val service: KeyStoreCrypto
) {
    fun getPublicKey(
        alias: String? = null
    ): CryptoResult<ByteArray> {
        return try {
            service.toBytes(alias)
                ?.let { CryptoResult.Success(it) }
                ?: CryptoResult.Failure(CryptoError("Internal error: unable to retrieve Public Key"))
        } catch (ex: Exception) {
            // Failure keeps the exception message when it has one.
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to retrieve Public Key"))
        }
    }
}
