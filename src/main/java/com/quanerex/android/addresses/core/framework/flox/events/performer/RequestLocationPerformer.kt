/*
 * Stores the device's last known location in a hidden brick, first asking for fine-location
 * permission when the event allows it. perform saves the flox and the event data in lateinit
 * fields. It then either fetches at once, or registers itself on the event bus and requests the
 * permission from a fragment. onEvent picks up the permission result, unregisters, and either
 * fetches or sends the onPermissionsDenied events. Both fields are overwritten on every perform,
 * so a second request made before a result arrives replaces the state the first request relied on.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.BrickRegistrations
import registration.PerformerRegistration
import android.Manifest
import app.gmslocation.ClientFactory
import com.google.android.gms.location.FusedLocationProviderClient
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import app.addresses.locationToCoordinates
import app.ui.getFragmentAt
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.HiddenBrickBuilder
import com.quanerex.android.addresses.core.framework.flox.bricks.data.HiddenBrickData
import com.quanerex.android.addresses.core.framework.flox.core.eventBus
import com.quanerex.android.addresses.core.framework.flox.events.data.RequestLocationEventData
import com.quanerex.android.addresses.core.presentation.view.core.FloxFragment
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import flox.extensions.sendEvents

@PerformerRegistration(
    dataType = RequestLocationEventData::class,
    key = "request_location"
)
class RequestLocationPerformer : EventPerformer<RequestLocationEventData> {

    /**
     * Set by perform before the other members run. hasLocationPermission, fetchLocation, onEvent
     * and getLocationClient all read it, so calling any of them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var flox: Flox
    private lateinit var eventData: RequestLocationEventData

    /**
     * The permission is checked on the first line. The success listener runs later,
     * asynchronously, after perform has already completed the callback.
     */
    @SuppressLint("MissingPermission")
    private fun fetchLocation() {
        if (hasLocationPermission().not()) return
        getLocationClient()
            .lastLocation
            .addOnSuccessListener listener@{ location: Location? ->
                location?.also {
                    // Only a brick that exists and holds HiddenBrickData is updated. Otherwise the
                    // listener returns without sending onSuccess, and a null location likewise
                    // sends nothing.
                    val brick = flox.getBrick(eventData.brickId)
                        ?.takeIf { it.data is HiddenBrickData }
                        ?: return@listener
                    // The brick is rebuilt under its own id with the first key registered for
                    // HiddenBrickBuilder. Its data is a copy of the old HiddenBrickData with value
                    // set to the coordinates.
                    flox.registerBricks(
                        listOf(
                            FloxBrick.FloxBrickBuilder<HiddenBrickData>()
                                .withData(
                                    (brick.data as? HiddenBrickData)
                                        ?.copy(value = location.locationToCoordinates())
                                )
                                .build(
                                    brick.id,
                                    BrickRegistrations[HiddenBrickBuilder::class]
                                        .keys
                                        .first()
                                )
                        )
                    )
                    eventData.onSuccess
                        ?.also { it.sendEvents(flox) }
                }
            }
    }

    override fun perform(
        flox: Flox,
        event: FloxEvent<RequestLocationEventData>,
        callback: PerformerCallback?
    ) {
        eventData = event.data
            ?: throw IllegalArgumentException("The request location event performer requires the data to be non-null")
        this.flox = flox
        // When permission is missing and requestPermissionIfNotGranted is false, nothing happens
        // apart from completing the callback.
        if (hasLocationPermission()) {
            fetchLocation()
        } else if (eventData.requestPermissionIfNotGranted) {
            // Registering before the request means onEvent can already receive the permission
            // result when it is delivered.
            flox.eventBus
                ?.register(this)
            flox.activity.supportFragmentManager
                .getFragmentAt(-1)?.let {
                    it.requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        LOCATION_PERMISSION_REQUEST_CODE
                    )
                }
        }
        // The callback completes immediately, before any location or permission result arrives.
        // Later events are sent from the listeners, not through this callback.
        callback?.onComplete()
    }

    private fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(
            flox.activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    // Invoked by the event bus, which looks the method up by its name.
    @Suppress("unused")
    fun onEvent(event: FloxFragment.OnPermissionResultEvent) {
        // Results for other request codes are ignored, and they leave this performer registered on
        // the bus.
        if (event.requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            flox.eventBus
                ?.unregister(this)
            // An empty grantResults array counts as denied, as does any first result other than
            // PERMISSION_GRANTED.
            event.grantResults.getOrNull(0)
                ?.takeIf { it == PackageManager.PERMISSION_GRANTED }
                ?.also { fetchLocation() }
                ?: run {
                    eventData.onPermissionsDenied?.also { it.sendEvents(flox) }
                }
        }
    }

    fun getLocationClient(): FusedLocationProviderClient = ClientFactory.getFusedClient(flox.currentContext)

    companion object {
        // Matched in onEvent to tell this performer's permission result apart from other results
        // posted on the bus.
        private const val LOCATION_PERMISSION_REQUEST_CODE = 100
    }
}
