/*
 * Receives a provider's locations and errors, caches each location under the current cache key
 * when that key is valid, and broadcasts the outcome three ways: a sticky post on the event-bus
 * facade, a bundle on the "location_callback_event_topic" topic of EventBus, and the same bundle
 * through DispatcherRegistry. The dispatched flag lets only the first location or error go out,
 * unless alwaysDispatch lets every later location through too.
 */
package location2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.events2.EventBus;
import app.location.LocationProviderListener;
import app.location2.SavedLocationStorage;

import com.quanerex.android.commons.location.model.Geolocation;
import com.quanerex.android.commons.location.model.GeolocationError;
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry;

import app.locationconfig.LocationCacheKeys;

import legacy.EventBusFacade;

/**
 * This implementation communicate through event bus, and provides store capabilities.
 */
class LocationCallbackImpl implements LocationProviderListener {

    private final SavedLocationStorage savedLocationStorage;
    /**
     * Read once in the constructor, so every later save uses this key even if the current key has
     * changed since.
     */
    private final String currentBssid;
    /**
     * Set to true after the first onLocation or onError, whether or not anything was posted, and
     * never reset.
     */
    private boolean dispatched;
    final boolean alwaysDispatch;

    LocationCallbackImpl(final Context context, final SavedLocationStorage savedLocationStorage,
                         final boolean alwaysDispatch) {
        this.currentBssid = LocationCacheKeys.getCurrentKey(context);
        this.savedLocationStorage = savedLocationStorage;
        this.alwaysDispatch = alwaysDispatch;
    }


    /* Conditional dispatch here */

    @Override
    public void onLocation(final Geolocation geolocation) {
        // Saving comes before the dispatch check, so later locations that are not broadcast still
        // refresh the cache.
        if (LocationCacheKeys.isValidKey(currentBssid)) {
            savedLocationStorage.saveLocation(currentBssid, geolocation);
        }

        // With alwaysDispatch false, a first location is broadcast and a second one is only
        // cached; with true, both are broadcast.
        if (!dispatched || alwaysDispatch) {
            EventBusFacade.defaultInstance().postSticky(geolocation);

            final Bundle bundle = new Bundle();
            bundle.putParcelable("location", geolocation);
            EventBus.post("location_callback_event_topic", bundle);

            DispatcherRegistry.publish("location_callback_event_topic", bundle);
        }
        dispatched = true;
    }

    @Override
    public void onError(final GeolocationError error) {
        // alwaysDispatch is ignored here: once any location or error has been handled, a later
        // error is dropped, for example a timeout error arriving after a location.
        if (!dispatched) {
            EventBusFacade.defaultInstance().postSticky(error);

            final Bundle bundle = new Bundle();
            bundle.putParcelable("error", error);
            EventBus.post("location_callback_event_topic", bundle);

            DispatcherRegistry.publish("location_callback_event_topic", bundle);
        }
        dispatched = true;
    }

    @NonNull
    @Override
    public String toString() {
        return "LocationCallbackImpl{" +
                "savedLocationStorage=" + savedLocationStorage +
                ", currentBssid='" + currentBssid + '\'' +
                ", dispatchedResult='" + dispatched + '\'' +
                '}';
    }
}
