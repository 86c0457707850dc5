package locationresult

import com.quanerex.android.commons.location.model.Geolocation
import com.quanerex.android.commons.location.model.GeolocationError

/**
 * The answer to one location request: the device location or the error that prevented it.
 */
sealed class LocationResult {
    class SuccessResult(val geolocation: Geolocation) : LocationResult()

    class ErrorResult(val error: GeolocationError) : LocationResult()
}
