/*
 * Each location handed out is built anew by location() from the two constructor coordinates, with
 * a fixed 10 m accuracy and the current clock times, so the device never moves however long the
 * app waits.
 */
package stubs.location

import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LastLocationRequest
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

/**
 * Stand-in for Play services' fused location provider and its settings client, the device's location
 * service, which Robolectric's device lacks: the device stands still at the place of the setting
 * valdatec.location ("latitude,longitude"), which every last, current and updated location gives, fresh.
 * The settings check passes while the device's GPS or network provider is on. Location availability is
 * not told (a null answer). ClientFactory uses it when the setting is given.
 */
class DeviceLocationClient(
    private val context: Context,
    private val latitude: Double,
    private val longitude: Double,
) : FusedLocationProviderClient, SettingsClient {

    private fun location() = Location("fused").also {
        it.latitude = latitude
        it.longitude = longitude
        it.accuracy = 10f
        it.time = System.currentTimeMillis()
        it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    override fun getLastLocation(): Task<Location> = Tasks.forResult(location())

    /**
     * The priority is ignored: the same fixed place comes back unless the token is already
     * cancelled.
     */
    override fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location> =
        if (token?.isCancellationRequested == true) Tasks.forCanceled() else Tasks.forResult(location())

    override fun getLocationAvailability(): Task<LocationAvailability> = Tasks.forResult(null)

    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        // One result is posted, once, not one per the request's interval as the real client does,
        // so removeLocationUpdates has nothing to stop.
        Handler(looper ?: Looper.getMainLooper()).post { callback.onLocationResult(LocationResult.create(listOf(location()))) }
        return Tasks.forResult(null)
    }

    override fun removeLocationUpdates(callback: LocationCallback): Task<Void> = Tasks.forResult(null)

    override fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null)))
        } else {
            Tasks.forException(ApiException(Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)))
        }
    }

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = unsupported()
    override fun flushLocations(): Task<Void> = unsupported()
    override fun getCurrentLocation(request: CurrentLocationRequest, token: CancellationToken?): Task<Location> = unsupported()
    override fun getLastLocation(request: LastLocationRequest): Task<Location> = unsupported()
    override fun removeLocationUpdates(intent: PendingIntent): Task<Void> = unsupported()
    override fun removeLocationUpdates(listener: LocationListener): Task<Void> = unsupported()
    override fun requestLocationUpdates(request: LocationRequest, intent: PendingIntent): Task<Void> = unsupported()
    override fun requestLocationUpdates(request: LocationRequest, listener: LocationListener, looper: Looper?): Task<Void> = unsupported()
    override fun requestLocationUpdates(request: LocationRequest, executor: Executor, callback: LocationCallback): Task<Void> = unsupported()
    override fun requestLocationUpdates(request: LocationRequest, executor: Executor, listener: LocationListener): Task<Void> = unsupported()
    override fun setMockLocation(location: Location): Task<Void> = unsupported()
    override fun setMockMode(mockMode: Boolean): Task<Void> = unsupported()

    private fun unsupported(): Nothing = throw UnsupportedOperationException("not called by the app")

    companion object {
        const val SETTING = "valdatec.location"

        /** The device's location service at the setting's place, or null when the setting is not given. */
        @JvmStatic
        fun fromSetting(context: Context): DeviceLocationClient? {
            val place = System.getProperty(SETTING)?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
            return if (place?.size == 2) DeviceLocationClient(context.applicationContext, place[0], place[1]) else null
        }
    }
}
