/*
 * Declares the typed storage keys for internal deeplink settings, all under one team namespace. It
 * returns that namespace as the default codec through the StorageContainer contract, while
 * registering no entries of its own.
 */
package deeplinks3

import app.storage.catalog.PropertyId
import app.storage.catalog.StorageContainer
import app.storage.catalog.StorageEntry
import app.storage.catalog.TeamId
import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinkLocalStorage

// This class contains the keys that are defined in the Storage
internal open class InternalDeeplinkKeys : StorageContainer {

    companion object {
        val namespace = TeamId("webkit-android")
        val deeplinkConfigKey = PropertyId<DeeplinkLocalStorage>("config_deeplinks")
        val platformIdKey = PropertyId<String>("platform_id")
        val internalDeeplinksScopeKey = PropertyId<String>("internal_deeplinks_scope")
        val environmentKey = PropertyId<String>("environment")
    }

    /**
     * The companion keys are declared but not listed here, so this container reports no entries.
     */
    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = emptyMap()

    override fun getDefaultCodec(): TeamId = namespace
}
