/*
 * Defines a single storage entry, ReauthResult, which holds a ReauthenticationModel under the
 * ReauthAdapter team id. StorageContainer exposes the entry's definition and its default codec.
 */
package app.reauth

import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageEntry
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.local.storage.catalog.Scope
import com.quanerex.android.reauth_native_adapter.reauth_adapter.data.model.ReauthenticationModel

class ReauthLoggers : StorageContainer {
    companion object {
        val resultLogger = PropertyId<ReauthenticationModel>("ReauthResult")
        val adapterLogger = TeamId("ReauthAdapter")

        /**
         * Gives the entry a description, the number 5000, a default TtlPolicy, app scope and
         * StrongSecurityType.
         */
        private val resultDefinition = DefaultStorageDefinition(
            resultLogger, adapterLogger, "Reauthentication granted by the last challenge", 5000, TtlPolicy(), Scope.APP, SecurityType.StrongSecurityType
        )
    }

    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = mapOf(resultLogger to resultDefinition)

    /**
     * Returns the same TeamId that owns the entry.
     */
    override fun getDefaultCodec(): TeamId = adapterLogger
}
