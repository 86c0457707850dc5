/*
 * Registers one storage entry that keeps a HashMap from String to Long under the
 * auth_trusted_device team, with app scope, a 5000 limit and no security type. The companion
 * getters return the same keys the container declares, so callers reach this entry through them.
 */
package app.auth.storage

import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageEntry
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.local.storage.catalog.Scope

internal class TrustedDeviceStorage : StorageContainer {

    companion object {
        private val authTrustedDeviceKey = TeamId("auth_trusted_device")
        /**
         * The whole map is a single stored property under this key, not one entry per map key.
         */
        private val trustedDeviceMapKey = PropertyId<HashMap<String, Long>>("trusted_device_map")

        private val trustedDeviceSetting = DefaultStorageDefinition(
            property = trustedDeviceMapKey,
            team = authTrustedDeviceKey,
            description = "Users map for trusted device",
            limit = 5000,
            ttl = TtlPolicy(userSession = false),
            scope = Scope.APP,
            securityType = SecurityType.NoneSecurityType,
        )

        fun getAuthTrustedDeviceKey() = authTrustedDeviceKey

        fun getTrustedDeviceMapKey() = trustedDeviceMapKey

    }

    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = mapOf(trustedDeviceMapKey to trustedDeviceSetting)

    override fun getDefaultCodec(): TeamId = authTrustedDeviceKey
}
