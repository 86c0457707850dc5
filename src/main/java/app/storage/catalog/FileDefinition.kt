package app.storage.catalog

import cache.StorageOption
import com.quanerex.android.local.storage.catalog.Scope
import com.quanerex.android.local.storage.repository.FileStorableType

/**
 * This class is the representation of a file property for a specific team, this entry defines the behaviour of the file entry.
 * We need to set a property that represents the key identifier for the entry definition thanks to the [property] property.
 * Any entry for any team must belong to a team, for that reason the team property is defined on [team].
 * As every entry of the data definition catalog may need to give a description of why the file is being stored, we can set it on the [description] property.
 * The [ttl] defines the TTL flags of the file.
 * The [scope] of the file defines the visibility of the entry.
 * For security, as some files may need to be secured, we may define that by using the [securityType]
 * The [storageOption] defines where the file is going to be stored on the device.
 */

open class FileDefinition(
    property: PropertyId<FileStorableType>,
    team: TeamId,
    description: String,
    ttl: TtlPolicy,
    scope: Scope,
    securityType: SecurityType,
    storageOption: StorageOption
) : StorageEntry<FileStorableType> {

    /**
     * This property represents an identifier for a file that belongs to a team and a scope.
     * This is used as a key for the definition object on the [catalogs][StorageContainer]
     */
    private val property: PropertyId<FileStorableType> = property

    /**
     * This is the team that owns the file.
     */
    private val team: TeamId = team

    /**
     * This is the description of the file that defines how it's being used by the team which owns it.
     */
    private val description: String = description

    /**
     * Defines the TTL for the file.
     */
    private val ttl: TtlPolicy = ttl

    /**
     * Defines the visibility of the file.
     */
    private val scope: Scope = scope

    /**
     * Defines the algorithm used to encrypt and decrypt the specified [FileDefinition].
     */
    private val securityType: SecurityType = securityType

    /**
     * The storage option of a file is related to where the file is going to be stored on the device.
     */
    private val storageOption: StorageOption = storageOption

    /**
     * GETTER
     */
    fun getStorageOption(): StorageOption = storageOption

    fun getSecurityType(): SecurityType = securityType

    /**
     * This is the catalog map key for the file and must be the same PropertyId instance used
     * there, because equality is identity.
     */
    override fun getKey(): PropertyId<FileStorableType> {
        return property
    }

    /**
     * The visibility is returned exactly as given at construction.
     */
    override fun getScope(): Scope {
        return scope
    }

    /**
     * ApplicationCatalog.listEntries passes this policy to TtlPolicy.covers. When it matches, the
     * file's folder is resolved and deleted.
     */
    override fun getPolicy(): TtlPolicy {
        return ttl
    }

    /**
     * This returns the owning team. ApplicationCatalog requires it to be the same TeamId instance
     * as the container's default codec, or construction throws WrongDataDefinition.
     */
    override fun getCodec(): TeamId {
        return team
    }

}
