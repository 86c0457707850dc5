/*
 * Answers whether a runtime permission is granted, adding a stored location-consent check for the
 * fine and coarse location permissions. It also saves that consent through
 * DataPreferencesGeoLocationsHandler, using the same handler instance for reads and writes.
 */
package permission;

import android.content.Context;

import com.quanerex.android.data_privacy_helper.libdataprivacy.handlers.DataPreferencesGeoLocationsHandler;
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeoLocations;

@Deprecated(forRemoval = true, since = "19")
public final class LocationPermissionChecker {
    DataPreferencesGeoLocationsHandler handler = new DataPreferencesGeoLocationsHandler();

    public Boolean isPermissionGranted(Context context, String permission) {

        // A null or empty name is reported as not granted without touching the context.
        if ((permission == null) || permission.isEmpty()) {
            return Boolean.FALSE;
        }

        // Location permissions also require the user's location consent
        boolean isLocationPermission = permission.equals("android.permission.ACCESS_FINE_LOCATION")
                || permission.equals("android.permission.ACCESS_COARSE_LOCATION");

        if (isLocationPermission && !hasLocationAccess()) {
            return Boolean.FALSE;
        }
        // 0 is PackageManager.PERMISSION_GRANTED, and the comparison is autoboxed into the Boolean
        // result.
        return context.checkSelfPermission(permission) == 0;
    }

    public boolean hasLocationAccess() {
        try {
            // Any exception in this chain, including a null link, counts as no consent.
            return handler.getGeoLocationsPreferences().getGeolocations().getGlgeneral();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean sendLocationConsent(boolean allowAccess) {
        GeoLocations locations = new GeoLocations(allowAccess);
        return handler.saveGeoLocationsPreferences(locations);
    }
}
