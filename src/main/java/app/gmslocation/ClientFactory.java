package app.gmslocation;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

import stubs.location.DeviceLocationClient;

/**
 * Google Play services location clients for LocationManager2 and the addresses map, or the device
 * location stand-in when the setting valdatec.location gives the place.
 */
public final class ClientFactory {

    private ClientFactory() {
    }

    public static FusedLocationProviderClient getFusedClient(final Context context) {
        final DeviceLocationClient device = DeviceLocationClient.fromSetting(context);
        return device != null ? device : LocationServices.getFusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(final Context context) {
        final DeviceLocationClient device = DeviceLocationClient.fromSetting(context);
        return device != null ? device : LocationServices.getSettingsClient(context);
    }
}
