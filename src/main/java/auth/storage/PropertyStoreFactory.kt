/*
 * Maps each TypeStore choice to a PreferenceStore: both local-storage kinds get a TeamCatalogStore
 * built on different session property sets, while SHARED_PREFERENCES gets a store backed by the
 * application's private preferences.
 */
package auth.storage

import android.app.Application
import app.config3.ProductionSessionProperties
import app.config3.SandboxSessionProperties
import com.quanerex.android.authentication.localstorage.repository.TypeStore

class PropertyStoreFactory(private val application: Application) {
    fun createStore(typeStore: TypeStore): PreferenceStore = when (typeStore) {
        TypeStore.LOCAL_STORAGE -> TeamCatalogStore(ProductionSessionProperties())
        TypeStore.LOCAL_STORAGE_SECURE -> TeamCatalogStore(SandboxSessionProperties())
        TypeStore.SHARED_PREFERENCES -> SharedPreferencesStore(application)
    }
}
