package app.localstorage

import app.adapters.RequestAdapter
import app.adapters.StreamAdapter
import app.storage.LocalFileRepository
import app.storage.StorableRepository
import app.storage.catalog.FileDefinition
import app.storage.catalog.PropertyDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.ScopedStorageRepository
import app.storage.catalog.TeamId
import app.localstorage.LocalStorageKt.createCatalogStorage
import app.localstorage.LocalStorageKt.createCatalogStorageFromTeam
import app.localstorage.LocalStorageKt.createStorage
import com.quanerex.android.local.storage.error.LocalStorageError
import com.quanerex.android.local.storage.repository.FileStorableType
import java.io.Serializable
import storage.result.LocalStorageResult
import storage.result.LocalStorageResult.Failure
import storage.result.LocalStorageResult.Success

/**
 * Access point for pre-registered teams and pre-configured storage mechanism.
 */
object LocalStorageFacade {
    /**
     * This is null until the first configure call, and while it is null both resolve methods
     * return NotInitializedError.
     */
    private var configuration: Configuration? = null
    private var label = ""
    private var enabled = true

    /**
     * Retrieve key-value storage system.
     * @param id to access data
     * @param team to access with
     * @return key-value storage, or an error if local storage is not configured
     */
    @JvmStatic
    fun <S : Serializable> resolveData(
        id: PropertyId<S>,
        team: TeamId
    ): LocalStorageResult<StorableRepository<S>> {
        // This catalog storage is the fallback when the team has no storage registered for the id.
        val catalog = createCatalogStorage(id, team)
        return (configuration
            ?.let {
                // Storage registered for the team takes precedence, and null means the catalog
                // storage is used.
                val available = createCatalogStorageFromTeam(it, id, team)
                val storage = (available ?: catalog) as PropertyDefinition<S>
                Success<PropertyDefinition<S>>(storage)
            }
            ?: Failure(
                LocalStorageError.NotInitializedError(
                    message = "Local storage seems to be not intialized. Maybe you forgot to call it?"
                )
            ))
            .let {
                // A success is wrapped by the key-value adapter, and a failure keeps its error
                // under the adapted result type.
                when (it) {
                    is Success -> {
                        // A success only arises while configuration is set, and configure never
                        // clears it, so this assertion holds.
                        val value = configuration!!.kvsStorageFactory.adapt(it.value)
                        Success(value)
                    }
                    is Failure -> Failure(it.error)
                }
            }
    }

    /**
     * Retrieve file system.
     * @param id to access for
     * @param team to access with
     * @return file system
     */
    @JvmStatic
    fun resolveFolder(
        id: PropertyId<FileStorableType>,
        team: TeamId
    ): LocalStorageResult<LocalFileRepository> {
        // This follows the same steps as resolveData, but the file storage factory adapts the
        // result.
        val catalog = createStorage(id, team)
        return (configuration
            ?.let {
                val available = createCatalogStorageFromTeam(it, id, team)
                val storage = (available ?: catalog) as FileDefinition
                Success<FileDefinition>(storage)
            }
            ?: Failure(
                LocalStorageError.NotInitializedError(
                    message = "Local storage seems to be not intialized. Maybe you forgot to call it?"
                )
            ))
            .let {
                when (it) {
                    is Success -> {
                        val value = configuration!!.fileStorageFactory.adapt(it.value)
                        Success(value)
                    }
                    is Failure -> Failure(it.error)
                }
            }
    }

    /**
     * Configures storage mechanism.
     *
     * The configuration is state object. It cannot be changed twice in one session.
     * @param configuration object
     * @return `true` if configuration is a first one, otherwise `false`
     */
    @JvmStatic
    fun configure(configuration: Configuration): Boolean {
        // The first configuration wins, and later calls return false without replacing the catalog
        // or the adapters.
        return if (this.configuration == null) {
            this.configuration = configuration
            true
        } else {
            false
        }
    }

    /**
     * This holds the catalog, plus the adapters that turn resolved definitions into repositories.
     */
    data class Configuration(
        val catalog: ScopedStorageRepository,
        val kvsStorageFactory: StreamAdapter,
        val fileStorageFactory: RequestAdapter,
        val debuggable: Boolean = false
    )
}
