package app.storage.catalog

import com.quanerex.android.local.storage.catalog.Scope
import java.io.Serializable

/**
 * This class is the representation of the default definition for a property.
 * As we may see there is a property named [property], this represents an identifier for the property that is going to belong to a team.
 * In addition, every property belongs to exactly one team using the [team] property.
 * The [description] property is used to show a brief information of the usage of the defined property.
 * The property is stored in the default [com.quanerex.android.local.storage.catalog.StorageType.KVS].
 * If there is a need to limit the amount of data that can be used for a specific property we need to use the [limit] property.
 * The [scope] property defines the visibility of the property.
 * The [ttl] is used to define the TTL for the property, and every property has its own TTL.
 * As we may use encryption for some properties we may define the encryption definition by using the [securityType] property.
 */
class DefaultStorageDefinition<S : Serializable>(
    property: PropertyId<S>,
    team: TeamId,
    description: String,
    limit: Int,
    ttl: TtlPolicy,
    scope: Scope,
    securityType: SecurityType
) : PropertyDefinition<S>(
    property,
    team,
    description,
    limit = limit,
    ttl = ttl,
    scope = scope,
    securityType = securityType
)
