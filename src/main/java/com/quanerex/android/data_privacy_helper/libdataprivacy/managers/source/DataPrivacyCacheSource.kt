/*
 * Declares the storage catalog entry for cached geolocation data: one property under the team id,
 * with a description, a user-session TTL policy, app scope and no security type.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.managers.source

import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageContainer
import app.storage.catalog.StorageEntry
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.local.storage.catalog.Scope
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeolocationData

class DataPrivacyCacheSource : StorageContainer {
    companion object {
        /**
         * DataPrivacyLocalDataSource resolves its store through this same key and team, so
         * changing either string stops it finding data saved under the old values.
         */
        val geolocationKey: PropertyId<GeolocationData> =
            PropertyId("data_privacy_helper_get_geolocation_and_essential_libs")
        val storageName: TeamId = TeamId("data_privacy_helper")
    }

    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = mapOf(
        geolocationKey to DefaultStorageDefinition(
            geolocationKey, storageName, "Geolocation preferences and essential libraries", 1,
            TtlPolicy(userSession = true), Scope.APP, SecurityType.NoneSecurityType
        )
    )

    /**
     * The team id also serves as the default codec identifier.
     */
    override fun getDefaultCodec(): TeamId = storageName
}
