/*
 * Registers one storage entry holding SingleSignOnData under the auth_sso_data team, with app
 * scope, a 5000 limit, a default TtlPolicy and no security type. The companion exposes the same
 * TeamId and PropertyId the container declares, so any caller that reads or writes through
 * getSsoDataKey() hits the entry listed here.
 */
package app.auth.storage

import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageEntry
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.authentication.valmevex.domain.model.SingleSignOnData
import com.quanerex.android.local.storage.catalog.Scope

internal class SingleSignOnStorage : StorageContainer {

    companion object {
        private val authDataKey = TeamId("auth_sso_data")
        private val ssoDataKey = PropertyId<SingleSignOnData>("single_sign_on_data")

        private val ssoDataSetting = DefaultStorageDefinition(
            property = ssoDataKey,
            team = authDataKey,
            description = "Single sign on data",
            limit = 5000,
            ttl = TtlPolicy(),
            scope = Scope.APP,
            securityType = SecurityType.NoneSecurityType,
        )

        fun getSsoDataKey() = ssoDataKey

        fun getAuthDataKey() = authDataKey
    }

    /**
     * getEntries builds a new one-entry map on each call, keyed by ssoDataKey, the same key the
     * definition's property uses.
     */
    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = mapOf(ssoDataKey to ssoDataSetting)

    override fun getDefaultCodec(): TeamId = authDataKey
}
