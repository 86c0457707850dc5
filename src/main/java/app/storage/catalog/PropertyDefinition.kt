package app.storage.catalog

import com.quanerex.android.local.storage.catalog.Scope
import com.quanerex.android.local.storage.catalog.StorageType
import java.io.Serializable

/**
 * This class is the representation of a definition for a property.
 * To create an instance of this property definition we need to set some properties that define certain behaviours for it.
 * As we may see there is a property named [property], this represents an identifier for the property that is going to belong to a team.
 * In addition, every property belongs to exactly one team using the [team] property.
 * The [description] property is used to show a brief information of the usage of the defined property.
 * The [storageType] defines where the property is going to be stored. The default value is [com.quanerex.android.local.storage.catalog.StorageType.KVS].
 * If there is a need to limit the amount of data that can be used for a specific property we need to use the [limit] property.
 * The [scope] property defines the visibility of the property.
 * The [ttl] is used to define the TTL for the property, and every property has its own TTL.
 * As we may use encryption for some properties we may define the encryption definition by using the [securityType] property.
 */


open class PropertyDefinition<S : Serializable>(
    property: PropertyId<S>,
    team: TeamId,
    description: String,
    storageType: StorageType = StorageType.KVS,
    limit: Int,
    ttl: TtlPolicy,
    scope: Scope,
    securityType: SecurityType
) : StorageEntry<S> {

    /**
     * This property represents an identifier for a property that belongs to a team and a scope.
     * This is used as a key for the definition object on the [catalogs][StorageContainer]
     */
    private val property = property

    /**
     * This is the team that owns the property.
     */
    private val team: TeamId = team

    /**
     * This is the description of the property that defines how it's being used by the team which owns it.
     */
    private val description: String = description

    /**
     * This defines where the property is going to be stored.
     */
    private val storageType: StorageType = storageType

    /**
     * Defines the storage capacity of the specified property.
     */
    private val limit: Int = limit

    /**
     * Defines the TTL for the property.
     */
    private val ttl: TtlPolicy = ttl

    /**
     * Defines the visibility of the property.
     */
    private val scope: Scope = scope

    /**
     * Defines the algorithm used to encrypt and decrypt the specified [PropertyDefinition].
     */
    private val securityType: SecurityType = securityType

    /**
     * GETTER
     */
    open fun getSecurityType(): SecurityType = securityType

    /**
     * The limit is kept exactly as passed. No range is checked here, so zero or negative values
     * are stored unchanged.
     */
    fun getLimit(): Int = limit

    /**
     * The key must be the same PropertyId instance used as this definition's map key in its
     * container, because PropertyId equality is identity. ApplicationCatalog rejects a mismatch at
     * construction.
     */
    override fun getKey(): PropertyId<S> {
        return property
    }

    /**
     * The visibility is returned as given at construction and is not checked against the team or
     * key.
     */
    override fun getScope(): Scope {
        return scope
    }

    /**
     * ApplicationCatalog.listEntries passes this policy to TtlPolicy.covers when it selects
     * definitions to clear.
     */
    override fun getPolicy(): TtlPolicy {
        return ttl
    }

    /**
     * This returns the owning team. ApplicationCatalog requires it to be the same TeamId instance
     * as its container's default codec.
     */
    override fun getCodec(): TeamId {
        return team
    }

}
