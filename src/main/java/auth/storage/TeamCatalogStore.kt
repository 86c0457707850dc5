/*
 * Implements PreferenceStore on a key catalog: each name becomes a catalog key resolved through
 * LocalStorageFacade to a StorableRepository, which every read and write goes through.
 */
package auth.storage

import app.config3.KeyFactory2
import app.localstorage.LocalStorageFacade
import app.storage.StorableRepository
import app.storage.catalog.PropertyId
import app.storage.catalog.TeamId
import storage.result.LocalStorageResult

class TeamCatalogStore(
    private val teamCatalog: KeyFactory2
) : PreferenceStore {

    override fun putString(value: String?, propertyIdName: String) {
        // An unresolvable name makes the write a no-op; a null value clears the property rather
        // than storing it.
        findProperty(propertyIdName)?.let {
            when (value) {
                null -> clearProperty(it)
                else -> it.storeAsync(value)
            }
        }
    }

    override fun putStringSet(value: Set<String>?, propertyIdName: String) {
        // For example {"a","b"} is stored as "a,b", which getStringSet splits back on commas.
        putString(value?.joinToString(","), propertyIdName)
    }

    override fun getString(propertyIdName: String): String? {
        return (findProperty(propertyIdName)?.get() as? LocalStorageResult.Success)?.value
    }

    override fun getStringSet(propertyIdName: String): Set<String>? {
        return getString(propertyIdName)?.split(",")?.toSet()
    }

    fun findProperty(propertyIdName: String): StorableRepository<String>? {
        // Yields null if the catalog has no key for the name or the lookup result is not a
        // Success, so getString then returns null.
        return teamCatalog.createKey(propertyIdName)?.let { property ->
            (fetchProperty(property, teamCatalog.getDefaultCodec()) as? LocalStorageResult.Success)?.value
        }
    }

    fun fetchProperty(property: PropertyId<String>, teamId: TeamId): LocalStorageResult<StorableRepository<String>> {
        return LocalStorageFacade.resolveData(property, teamId)
    }

    private fun clearProperty(property: StorableRepository<String>) {
        property.runTransaction()
    }

    companion object
}
