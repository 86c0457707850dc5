/*
 * Turns the Boolean from KeyManager.createKey into a CryptoResult, so callers get Success(true) or
 * a Failure with a message instead of a raw flag or an exception.
 */
package app.crypto

import android.content.Context
import app.common.keystore.KeyManager
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult

class KeyPairCreator(private val service: KeyManager) {

    fun createKeyPair(context: Context, alias: String?): CryptoResult<Boolean> {
        return try {
            // takeIf maps false to null, so a false result and a thrown exception both end in
            // Failure; Success only ever holds true.
            service.createKey(context, alias)
                .takeIf { it }
                ?.let { CryptoResult.Success(it) }
                ?: CryptoResult.Failure(CryptoError("Internal error: unable to create KeyPair"))
        } catch (ex: Exception) {
            CryptoResult.Failure(CryptoError(ex.message ?: "Internal error: unable to create KeyPair"))
        }
    }
}
