/*
 * Builds and looks up the key-pair alias kept in a LocalStorageKeyStore under the
 * CryptoConstants.keyPairAlias entry: getAlias reads the stored value, hasAlias asks containsId
 * about that entry, and createAlias forms a new candidate name.
 */
package crypto.signing

import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.LocalStorageKeyStore
import crypto.keys.CryptoConstants
import java.util.UUID

class AliasService(private val aliasRepository: LocalStorageKeyStore) {

    fun createAlias(): String? {
        // The candidate is ALIAS_PREFIX followed by a random UUID string, and it is returned only
        // when the store's hasAlias check on it succeeds; otherwise the result is null.
        val uid = UUID.randomUUID().toString()
        var alias: String? =
            ALIAS_PREFIX + uid

        if (!aliasRepository.hasAlias(CryptoConstants.keyPairAlias, alias!!)) {
            alias = null
        }

        return alias
    }

    fun getAlias(): String? {
        return aliasRepository.getValue(CryptoConstants.keyPairAlias)
    }

    fun hasAlias(): Boolean {
        return aliasRepository.containsId(CryptoConstants.keyPairAlias)
    }

    companion object {
        private const val ALIAS_PREFIX = "com.quanerex.networking."
    }
}
