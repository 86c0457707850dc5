/*
 * Supplies the last known location from event bus updates, kept in memory and persisted as JSON in
 * local storage. Construction subscribes the instance to the location callback topic. Each event
 * carrying a location replaces both the memory copy and the stored copy. getLocation uses the
 * memory copy, or parses and caches the stored one when the memory copy is empty. It returns
 * coordinates only when the location is at most six months old.
 */
package location

import android.content.Context
import android.os.Bundle
import app.events2.EventBus
import app.events2.EventSubscriber
import com.quanerex.android.commons.location.model.Geolocation
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.drasavel.storage.DrasavelStorageManager

class CachedLocationProvider(private val context: Context) : LocationProvider, EventSubscriber {
    private var lastLocation: Geolocation? = null
    private val parser = ParserFactory.getDefault()

    init {
        EventBus.register(LOCATION_CALLBACK_EVENT_TOPIC, this)
    }

    override fun getLocation(): Coordinates? {
        // Falls back to the location persisted in storage when none is cached in memory
        val geolocation = lastLocation
            ?: DrasavelStorageManager.getLocationCommons(context)
                ?.let { parser.fromJson<Geolocation>(it, Geolocation::class.java) }
                ?.also { lastLocation = it }

        // A stale location stays cached in memory and is only withheld, so later calls read it
        // again and also return null.
        return if (geolocation != null && !geolocation.isOlderThanSixMonths()) {
            Coordinates(geolocation.getLatitude(), geolocation.getLongitude())
        } else {
            null
        }
    }

    override fun onEvent(bundle: Bundle) {
        if (bundle.containsKey("location")) {
            val parcelable = bundle.getParcelable<Geolocation>("location")
            if (parcelable != null) {
                lastLocation = parcelable
                DrasavelStorageManager
                    .saveLocationCommons(context, parser.toJson(parcelable))
            }
        }
    }

    companion object {
        private const val LOCATION_CALLBACK_EVENT_TOPIC = "location_callback_event_topic"
    }
}
