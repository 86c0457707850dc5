/*
 * Static helpers around the location cache. getCurrentKey reads the connected Wi-Fi's BSSID, and
 * isValidKey screens it before use. The remaining checks report whether the network or GPS
 * provider is on and whether either location permission is granted.
 */
package app.locationconfig;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Saved locations are kept per Wi-Fi network: the key is the BSSID of the current connection.
 */
public final class LocationCacheKeys {

    private LocationCacheKeys() {
    }

    @Nullable
    public static String getCurrentKey(final Context context) {
        final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null at either step, whether no Wi-Fi service or no connection info, yields a null key
        // rather than an exception.
        final WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    public static boolean isValidKey(@Nullable final String key) {
        // Rejects null, empty and this one fixed address, so none of them becomes a cache key.
        return key != null && !key.isEmpty() && !"02:00:00:00:00:00".equals(key);
    }

    public static boolean isNetworkEnabled(final Context context) {
        return isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGpsEnabled(final Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
    }

    public static boolean hasLocationPermission(final Context context) {
        // Either the fine or the coarse permission is enough for true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isProviderEnabled(final Context context, final String provider) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // False when the system gives no LocationManager.
        return manager != null && manager.isProviderEnabled(provider);
    }
}
