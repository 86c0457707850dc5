/*
 * Reads and writes stored geolocation through a DataPrivacyLocalDataSource. A DataPrivacyFlags
 * check chooses between the async read path and the plain read path. Both collaborators default to
 * new instances unless others are injected.
 */
package app.privacy2

import app.privacy.DataPrivacyFlags
import com.quanerex.android.data_privacy_helper.libdataprivacy.managers.source.DataPrivacyLocalDataSource
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeolocationData
import kotlinx.coroutines.runBlocking

class GeolocationRepository(
    private val dataPrivacyLocalDataSource: DataPrivacyLocalDataSource = DataPrivacyLocalDataSource(),
    private val flagManager: DataPrivacyFlags = DataPrivacyFlags()
) {

    suspend fun getGeolocation(): GeolocationData? {
        // The flag is checked on every call, so a change to it applies from the next read. Either
        // path may yield null.
        return if (flagManager.isAsyncStorageEnabled()) {
            dataPrivacyLocalDataSource.getAsync()
        } else {
            dataPrivacyLocalDataSource.getGeolocation()
        }
    }

    fun isEnabled(): Boolean = !dataPrivacyLocalDataSource.isEmpty()

    /**
     * Removes the stored geolocation, waiting for the storage to finish.
     */
    fun clear() = runBlocking { dataPrivacyLocalDataSource.clear() }

    /**
     * Returns the source's Boolean as it is, without the runBlocking wrapper that clear uses.
     */
    fun saveGeolocation(body: GeolocationData): Boolean = dataPrivacyLocalDataSource.saveGeolocation(body)
}
