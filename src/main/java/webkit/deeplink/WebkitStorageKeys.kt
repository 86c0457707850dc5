/*
 * Declares typed storage keys grouped under the "webkit-android" team id: a deeplink storage
 * object, a platform id and a deeplink scope string. As a container it registers no entries and
 * reports that team id as its default codec.
 */
package webkit.deeplink

import app.storage.catalog.PropertyId
import app.storage.catalog.StorageContainer
import app.storage.catalog.StorageEntry
import app.storage.catalog.TeamId
import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinkLocalStorage

internal open class WebkitStorageKeys : StorageContainer {
    companion object {
        val webkitAndroidKey = TeamId("webkit-android")
        val internalDeeplinksKey = PropertyId<DeeplinkLocalStorage>("internal_deeplinks")
        val platformIdKey = PropertyId<String>("platform_id")
        val internalDeeplinksScopeKey = PropertyId<String>("internal_deeplinks_scope")
    }

    /**
     * The key map is empty, so the companion's keys are not registered through this container.
     */
    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = emptyMap()

    override fun getDefaultCodec(): TeamId = webkitAndroidKey
}
