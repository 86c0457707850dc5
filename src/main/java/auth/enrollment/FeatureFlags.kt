/*
 * Declares two Boolean storage entries under the auth_enrollment team: one marks a pending
 * enrollment, the other marks that crypto keys were generated. The storage catalog reads them
 * through the map keyed by their property ids.
 */
package auth.enrollment

import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageEntry
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.local.storage.catalog.Scope

class FeatureFlags : StorageContainer {
    companion object {
        val EnrollmentGroup = TeamId("auth_enrollment")
        val PendingEnrollmentKey = PropertyId<Boolean>("pending_enrollment")
        val GeneratedCryptoKeysKey = PropertyId<Boolean>("generated_crypto_keys")

        /**
         * Both definitions share the group, the value 100, a default TtlPolicy, app scope and
         * strong security. Only the key and the description differ.
         */
        private val pendingEnrollmentFlag =
            DefaultStorageDefinition(PendingEnrollmentKey, EnrollmentGroup, "Flag que indica si existe o no un Enrollment pendiente.", 100, TtlPolicy(), Scope.APP, SecurityType.StrongSecurityType)
        private val cryptoKeysFlag =
            DefaultStorageDefinition(GeneratedCryptoKeysKey, EnrollmentGroup, "Flag que indica si las keys de cryptography fueron generadas.", 100, TtlPolicy(), Scope.APP, SecurityType.StrongSecurityType)
    }

    /**
     * Each key maps to the definition built with that same key, so a new flag needs both a
     * PropertyId and a definition added here.
     */
    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> =
        mapOf(PendingEnrollmentKey to pendingEnrollmentFlag, GeneratedCryptoKeysKey to cryptoKeysFlag)

    /**
     * Returns the same team id that groups both entries.
     */
    override fun getDefaultCodec(): TeamId = EnrollmentGroup
}
