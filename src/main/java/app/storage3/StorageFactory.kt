/*
 * Each call builds a fresh LegacyKeyValueRepository for the definition and returns it wrapped in
 * DefaultKeyValueRepository, typed only as CacheStore.
 */
package app.storage3

import android.content.Context
import app.storage.catalog.PropertyDefinition
import java.io.Serializable

class StorageFactory {

    companion object {

        fun <S : Serializable> create(
            context: Context,
            dataDefinition: PropertyDefinition<S>,
        ): CacheStore<S> {

            val keyValueRepository = LegacyKeyValueRepository(context, dataDefinition)
            return DefaultKeyValueRepository(context, keyValueRepository)
        }
    }
}
