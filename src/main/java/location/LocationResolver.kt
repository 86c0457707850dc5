/*
 * Returns device coordinates only when the remote GPS feature flag is on, which defaults to off.
 * It asks the live provider first and falls back to the cached provider, giving null if both have
 * nothing.
 */
package location

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

class LocationResolver(
    private val mContext: Context,
    private val locationProvider: LocationProvider,
    private val commonsLocationProvider: LocationProvider
) {
    /**
     * Builds a new cached provider on each call, and that provider subscribes itself to location
     * events.
     */
    constructor(applicationContext: Context) : this(
        applicationContext,
        GeolocationProviderImpl(applicationContext),
        CachedLocationProvider(applicationContext)
    )

    fun getLocation(): Coordinates? {
        if (!isGpsEnabled()) {
            return null
        }

        locationProvider.getLocation()?.let { return it }
        commonsLocationProvider.getLocation()?.let { return it }

        return null
    }

    private fun isGpsEnabled(): Boolean {
        return FeatureFlagChecker.evaluateFlag(FF_GPS, false)
    }

    companion object {
        private const val FF_GPS = "android_drasavel_gps_manager_enabled"
    }
}
