/*
 * Registers two string-valued storage entries, one for a key-pair alias and one for a secret-key
 * alias, under a single team id, and hands them to the storage catalog through the
 * StorageContainer contract. Both definitions live in the companion object, so every instance
 * returns the same objects, and they share identical settings: app scope, strong security type and
 * a default TtlPolicy.
 */
package crypto.keys

import com.quanerex.android.local.storage.catalog.Scope
import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageContainer
import app.storage.catalog.StorageEntry
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy

class CryptoConstants : StorageContainer {
    companion object {
        val cryptoScope = TeamId("mobile_arq_crypto")

        val keyPairAlias = PropertyId<String>("crypto_keypair")
        val secretKeyAlias = PropertyId<String>("crypto_secret_key")

        private val keyPairStorage =
            DefaultStorageDefinition<String>(
                keyPairAlias,
                cryptoScope,
                "KeyPair alias to identify the actual random generated alias",
                100,
                ttl = TtlPolicy(),
                scope = Scope.APP,
                securityType = SecurityType.StrongSecurityType
            )

        private val secretKeyStorage =
            DefaultStorageDefinition<String>(
                secretKeyAlias,
                cryptoScope,
                "SecretKey, key to identify the key stored",
                100,
                ttl = TtlPolicy(),
                scope = Scope.APP,
                securityType = SecurityType.StrongSecurityType
            )
    }

    /**
     * Each definition is keyed by the same PropertyId it was built with, so a lookup by
     * keyPairAlias or secretKeyAlias finds its matching entry.
     */
    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> =
        mapOf(keyPairAlias to keyPairStorage, secretKeyAlias to secretKeyStorage)

    /**
     * Returns the same team id that both entries are filed under.
     */
    override fun getDefaultCodec(): TeamId = cryptoScope
}
