/*
 * Reports a stored location synchronously from within start: the current cache key comes from
 * LocationCacheKeys for the given context, the stored Geolocation for that key is retagged as
 * SAVED and delivered, and a missing entry is reported as a NO_LOCATION error. stop has nothing to
 * cancel.
 */
package app.location;

import android.content.Context;

import androidx.annotation.Nullable;

import app.location2.SavedLocationStorage;
import app.locationconfig.LocationCacheKeys;

import com.quanerex.android.commons.location.model.Geolocation;
import com.quanerex.android.commons.location.model.GeolocationError;
import com.quanerex.android.location.core.model.GeolocationErrorId;
import com.quanerex.android.location.core.model.GeolocationProviders;

public class SavedLocationProvider implements LocationProvider {

    private final SavedLocationStorage storage;

    public SavedLocationProvider(final SavedLocationStorage storage) {
        this.storage = storage;
    }

    @Override
    public void start(final Context context, final LocationProviderListener locationListener) {

        @Nullable final String cacheKey = LocationCacheKeys.getCurrentKey(context);

        // With no current key, start returns without calling the listener at all, neither with a
        // location nor with an error.
        if (cacheKey == null) {
            return;
        }

        @Nullable final Geolocation cachedLocation = storage.getLocation(cacheKey);

        if (cachedLocation == null) {
            locationListener.onError(
                    new GeolocationError(
                            GeolocationProviders.SAVED,
                            "Error obtaining location",
                            GeolocationErrorId.NO_LOCATION
                    )
            );
        } else {
            // The stored entry is retagged with SAVED before delivery, whatever provider it
            // carried when it was saved.
            cachedLocation.setProvider(GeolocationProviders.SAVED);
            locationListener.onLocation(cachedLocation);
        }
    }

    @Override
    public void stop() {
        // noop
    }

    @Override
    public String toString() {
        return "SavedLocationProvider{" +
                "storage=" + storage +
                '}';
    }
}
