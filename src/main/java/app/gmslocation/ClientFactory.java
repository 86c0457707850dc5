package app.gmslocation;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

/**
 * Google Play services location clients for LocationManager2.
 */
public final class ClientFactory {

    private ClientFactory() {
    }

    public static FusedLocationProviderClient getFusedClient(final Context context) {
        return LocationServices.getFusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(final Context context) {
        return LocationServices.getSettingsClient(context);
    }
}
