/*
 * Merges per-team storage containers into one catalog and checks them at construction, throwing
 * LocalStorageError on a bad setup. Each entry must belong to its container's team and be keyed by
 * its own PropertyId, with no repeated string ids or teams. listEntries picks the entries whose
 * TTL the query covers and clears their stored data; createEntry looks up one entry. TeamId and
 * PropertyId are equal only when they are the same object, so lookups need the exact instances
 * used here.
 */
package app.storage.catalog

import android.util.Log
import app.localstorage.LocalStorageFacade
import app.storage.LocalFileRepository
import app.storage.StorableRepository
import com.quanerex.android.local.storage.error.LocalStorageError
import storage.result.LocalStorageResult
import java.io.Serializable

class ApplicationCatalog(
    private val teamCatalogs: List<StorageContainer>
) : ScopedStorageRepository {

    init {
        //VERIFY THAT EVERY PROPERTY IS REFERENCED TO THE TEAM CODEC
        teamCatalogs.forEach { container ->
            val team = container.getDefaultCodec()
            container.getEntries()
                .entries
                .forEach { entry ->
                    require(entry.value.getCodec() == team) {
                        // If the check fails, this lambda throws the LocalStorageError itself, so
                        // callers get that error instead of an IllegalArgumentException; the other
                        // require calls here work the same way.
                        throw LocalStorageError.WrongDataDefinition(
                            "Team ($team) catalog has data definition referencing another team",
                            entry.value
                        )
                    }

                    require(entry.key == entry.value.getKey()) {
                        throw LocalStorageError.WrongDataDefinition(
                            "Data definition ($entry) must link to the exact same property ID defined on it",
                            entry.value
                        )
                    }
                }

            // This compares string ids, so two separate PropertyId objects both named "a" fail
            // here even though the map holds them as distinct keys.
            require(container.getEntries().keys.distinctBy { it.getId() }.size == container.getEntries().size) {
                throw LocalStorageError.InternalError("We have more than one PropertyId referencing a data definition!")
            }
        }

        // distinctBy uses TeamId identity, so two containers with different TeamId objects of the
        // same string id pass this check.
        require(teamCatalogs.distinctBy { it.getDefaultCodec() }.size == teamCatalogs.size) {
            throw LocalStorageError.InternalError("We have more than one Team referencing a same id!")
        }
    }

    private fun clearStored(definition: StorageEntry<out Serializable>) {

        when (definition) {
            is PropertyDefinition<out Serializable>,
            is DefaultStorageDefinition<out Serializable> -> {
                val properties = LocalStorageFacade.resolveData(definition.getKey(), definition.getCodec())
                properties.getError()?.run { Log.w(ScopedStorageRepository::class.java.simpleName, message) }

                // An error is only logged, and the stored data is left as it is.
                if (properties is LocalStorageResult.Success<*>) {
                    val property = properties.value as StorableRepository<*>
                    property.runTransaction()
                }
            }

            is FileDefinition -> {
                val files = LocalStorageFacade.resolveFolder(definition.getKey(), definition.getCodec())
                files.getError()?.run { Log.w(ScopedStorageRepository::class.java.simpleName, message) }

                if (files is LocalStorageResult.Success<LocalFileRepository>) {
                    val folder = files.value
                    folder.delete(null)
                }
            }
        }

    }

    override fun listEntries(type: CatalogQuery): List<StorageEntry<out Serializable>> {
        val definitions = getAllDefinitions()

        val filteredDefinitions =
            definitions
                .filter { type.getTtl().covers(it.getPolicy()) }

        // Listing also deletes: each matched entry's data or folder is cleared before the list is
        // returned. For example, a query with userSession=true clears an entry whose policy is
        // (userSession=true, oneShot=true).
        filteredDefinitions.forEach {
            clearStored(it)
        }

        return filteredDefinitions

    }

    override fun <S : Serializable> createEntry(
        id: PropertyId<S>,
        team: TeamId,
    ): StorageEntry<S>? {
        val definitions =
            teamCatalogs
                .firstOrNull { it.getDefaultCodec() == team }
                ?.getEntries()

        // Returns null when no container has this exact TeamId or the id is not a key; the cast is
        // unchecked.
        return definitions?.get(id) as StorageEntry<S>?
    }

    fun getAllDefinitions(): List<StorageEntry<out Serializable>> {
        val definitions = mutableListOf<StorageEntry<out Serializable>>()
        teamCatalogs.forEach {
            definitions.addAll(it.getEntries().values)
        }
        return definitions
    }
}
