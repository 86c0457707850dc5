/*
 * Reads the location manager's last location and returns its coordinates, or null when there is
 * none or it has expired.
 */
package location

import android.content.Context
import com.quanerex.android.location.core.model.Geolocation
import location.manager.GeolocationManager

class GeolocationProviderImpl(private val context: Context) : LocationProvider {
    override fun getLocation(): Coordinates? {
        val geolocation: Geolocation? = GeolocationManager.getInstance(context).lastLocation

        return if (geolocation != null && !geolocation.isExpired()) {
            Coordinates(geolocation.getLatitude(), geolocation.getLongitude())
        } else {
            null
        }
    }
}
