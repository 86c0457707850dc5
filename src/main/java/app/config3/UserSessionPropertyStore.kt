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
        // Every entry gets max size 1024, a default TtlPolicy and APP scope. Only the description
        // and security vary per call.
        val metadata: StorageEntry<String> =
            DefaultStorageDefinition(
                propertyName = propertyIdName,
                teamName = teamId,
                description = description,
                maxSize = 1024,
                ttlPolicy = TtlPolicy(),
                scope = Scope.APP,
                security = secureType,
            )

        // Registering the same id again replaces the earlier entry.
        properties[propertyIdName] = metadata
    }

    private val properties = HashMap<PropertyId<*>, StorageEntry<*>>()

    /**
     * Returns a copy, so later setValue calls do not change maps already returned.
     */
    override val entries: Map<PropertyId<*>, StorageEntry<*>>
        get() = properties.toMap()
}
