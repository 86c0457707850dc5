/*
 * Turns each registered property id into a storage definition bound to one team and keeps these
 * definitions in a map keyed by id. Registering the same id again replaces its earlier definition.
 */
package app.config3

import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageEntry
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.local.storage.catalog.Scope

/**
 * An implementation of {@link ConfigStore} for the Session Properties store.
 */
class UserSessionPropertyStore(private val teamId: TeamId) : ConfigStore {

    override fun setValue(
        propertyIdName: PropertyId<String>,
        description: String,
        secureType: SecurityType
    ) {
        // Each definition gets a 1024 limit, a default TtlPolicy and app scope. Only the id,
        // description and security type vary per call.
        val metadata: StorageEntry<String> =
            DefaultStorageDefinition(
                property = propertyIdName,
                team = teamId,
                description = description,
                limit = 1024,
                ttl = TtlPolicy(),
                scope = Scope.APP,
                securityType = secureType,
            )

        properties[propertyIdName] = metadata
    }

    private val properties = HashMap<PropertyId<*>, StorageEntry<*>>()

    /**
     * This returns a copy, so later setValue calls don't change maps already handed out.
     */
    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = properties.toMap()
}
