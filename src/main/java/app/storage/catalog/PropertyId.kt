package app.storage.catalog

import java.io.Serializable

class PropertyId<out S : Serializable>(id: String) {

    /**
     * This property represents an identifier for a property that belongs to a team and a scope.
     * This is used as a key for the definition object on the [catalogs][StorageContainer]
     */
    private val id = id

    fun getId() = id

    /**
     * Equality is identity, so two PropertyIds built from "a" are unequal even though their hash
     * codes match. Lookups need the same instance.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "PropertyId(id=$id)"
    }
}
