/*
 * Holds a single GeolocationData in memory, which is null until setGeolocation runs and again
 * after clear. The companion creates one shared instance on the first getInstance call, so every
 * caller of getInstance sees the same value.
 */
package app.privacy2

import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeolocationData

class GeolocationStore {
    private var geolocation: GeolocationData? = null

    fun clear() {
        geolocation = null
    }

    fun getGeolocation(): GeolocationData? = geolocation

    fun setGeolocation(body: GeolocationData) {
        geolocation = body
    }

    companion object {
        private var instance: GeolocationStore? = null

        fun getInstance(): GeolocationStore {
            if (instance == null) {
                instance = GeolocationStore()
            }

            return instance!!
        }
    }
}
