/*
 * Turns a callback-based location lookup into a suspending call. requestLocation clears any
 * earlier lookup, creates a new channel and a main-thread scope, and subscribes a listener to the
 * event topic. It then starts LocationManager2 and suspends until the listener sends a result. The
 * listener reads a Geolocation or a GeolocationError from the event bundle, sends it on the
 * channel and then unsubscribes. The channel and scope are shared across the object, so the
 * listener always feeds the channel of the latest request.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.geolocation

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import app.locationconfig.CacheConfig
import com.quanerex.android.commons.location.model.Geolocation
import com.quanerex.android.commons.location.model.GeolocationError
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel
import app.events.EventBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location2.LocationManager2
import locationresult.LocationResult

object LocationProvider {
    private const val LOCATION_CALLBACK_TOPIC = "location_callback_event_topic"
    private const val LOCATION_RESULT_PARAMETER = "location"
    private const val ERROR_RESULT_PARAMETER = "error"

    /**
     * Replaced on every requestLocation call, together with coroutinesScope.
     */
    private lateinit var mainChannel: SingleChannel<LocationResult>
    private lateinit var coroutinesScope: CoroutineScope

    // Forwards the location or error published on the callback topic to the pending request
    private val onEventGeolocation: (Bundle) -> Unit = { bundle ->
        val geolocation = bundle.getParcelable<Parcelable>(LOCATION_RESULT_PARAMETER) as? Geolocation
        val geolocationError = bundle.getParcelable<Parcelable>(ERROR_RESULT_PARAMETER) as? GeolocationError

        if (geolocation != null) {
            // Sending and unsubscribing run on the main-thread scope. A bundle that carries
            // neither key sends nothing, and the request keeps waiting.
            coroutinesScope.launch {
                mainChannel.send(LocationResult.SuccessResult(geolocation))
                unsubscribe()
            }
        }

        if (geolocationError != null) {
            coroutinesScope.launch {
                mainChannel.send(LocationResult.ErrorResult(geolocationError))
                unsubscribe()
            }
        }
    }

    /**
     * Runs at the start of every request to remove the listener and stop any earlier lookup before
     * a new one begins.
     */
    private fun clearPreviousRequest(context: Context) {
        unsubscribe()
        LocationManager2.getInstance(context).stop()
    }

    suspend fun requestLocation(context: Context): LocationResult? {
        clearPreviousRequest(context)
        // Set before the request starts, since its callback may fire at once (no provider).
        mainChannel = SingleChannel()
        coroutinesScope = CoroutineScope(Dispatchers.Main)
        EventBridge.subscribe(LOCATION_CALLBACK_TOPIC, onEventGeolocation)
        LocationManager2.getInstance(context).requestLocation(
            context,
            true,
            120_000L,
            CacheConfig.CacheConfigBuilder()
                .allowFallback(false)
                .fusedOnly(false)
                .build(),
        )
        // Suspends until the listener sends a success or error result. The nullable return lets
        // the caller map a null receive to an error.
        return mainChannel.receive()
    }

    /**
     * Checks only GPS_PROVIDER through the system LocationManager, so network-based location being
     * on does not count as enabled.
     */
    fun isGpsEnabled(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
            LocationManager.GPS_PROVIDER,
        )

    private fun unsubscribe() {
        EventBridge.unsubscribe(LOCATION_CALLBACK_TOPIC, onEventGeolocation)
    }
}
