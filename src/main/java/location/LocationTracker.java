package location;

import android.content.Context;

import location2.LocationManager2;

/**
 * Gets the app's location manager ready once a login starts, so the request context that a
 * login sends can carry the device's saved location.
 */
public final class LocationTracker {

    private static final LocationTracker INSTANCE = new LocationTracker();

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public void init(final Context context) {
        LocationManager2.getInstance(context.getApplicationContext());
    }

    private LocationTracker() {
    }
}
