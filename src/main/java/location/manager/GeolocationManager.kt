/*
 * Process-wide singleton exposing the last geolocation kept in a LocationStorage built from the
 * context given on first use. getInstance creates it under a class lock, and later calls return
 * the same object, ignoring their context argument.
 */
package location.manager

import android.annotation.SuppressLint
import android.content.Context
import com.quanerex.android.location.core.model.Geolocation
import location.config.GeolocationConfig
import location.storage.LocationStorage
import java.util.Calendar

class GeolocationManager private constructor(context: Context) {

    private val config: GeolocationConfig
    private var calendar: Calendar = Calendar.getInstance()

    private var cacheEnabled: Boolean = true

    private val savedLocationStorage: LocationStorage
    /**
     * Read from storage on each access rather than held in this object.
     */
    val lastLocation: Geolocation?
        get() = savedLocationStorage.lastGeolocation

    init {
        this.config = GeolocationConfig.Builder()
            .setUseCache(true)
            .setUpdateOnly(false)
            .build()

        savedLocationStorage = LocationStorage(context)
    }

    override fun toString(): String {
        return "GeolocationManager{" +
            "savedLocationStorage=" + savedLocationStorage +
            '}'.toString()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: GeolocationManager? = null

        fun getInstance(context: Context): GeolocationManager {
            // Locking on the class keeps concurrent first calls from building two instances.
            synchronized(GeolocationManager::class.java) {
                if (instance == null) {
                    instance = GeolocationManager(context)
                }
                return instance!!
            }
        }
    }
}
