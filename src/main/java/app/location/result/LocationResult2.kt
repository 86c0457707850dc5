/*
 * Holds either a geolocation on success or a geolocation error, as two subclasses of one sealed
 * type.
 */
package app.location.result

import com.quanerex.android.commons.location.model.Geolocation
import com.quanerex.android.commons.location.model.GeolocationError

sealed class LocationResult2 {
    class SuccessResult(val geolocation: Geolocation) : LocationResult2()

    class ErrorResult(val error: GeolocationError) : LocationResult2()
}
