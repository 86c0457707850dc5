/*
 * Builds the encoded header values the login client sends: user agent, locale, saved geolocation
 * and a device-parameter string. Each public getter gathers values from Build, the package
 * manager, display metrics and local storage. It then percent-encodes the result with Uri.encode
 * so it can travel as a header value. Missing values are replaced with fixed placeholders such as
 * unknown, guest or undefined instead of being left out.
 */
package com.quanerex.android.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.commons.location.model.Geolocation;
import com.quanerex.android.commons.utils.logging.Log;
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession;

import location2.LocationManager2;
import app.storage2.SiteIdStorage;
import app.util2.CountryManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class RequestHeaderFactory {

    private static final String EMPTY = "";
    private static final String UNKNOWN    = "unknown";
    private static final String SLASH = "/";
    private static final char SEMICOLON    = ';';
    private static final char HASH         = '#';
    private static final String UNDEFINED_VALUE = "undefined";
    private static final String DEVICE_ID = "device_id";
    private static final String GUEST_USER_ID = "guest";
    private static final String USER_ID = "user_id";
    private static final String APP_ID = "app_id";
    private static final String SITE_ID = "site_id";
    private static final String DENSITY = "density";
    private static final String RESOLUTION = "resolution";
    private static final String CONNECTIVITY = "connectivity";
    private static final String UTC_OFFSET = "utc_offset";

    private static final char L_PAREN        = '(';
    private static final char R_PAREN        = ')';


    /**
     * Each entry becomes "key=value&". The trailing '&' is then removed, so {a=1, b=2} yields
     * "a=1&b=2" in the map's iteration order. Values are not encoded here; the whole string is
     * encoded once by the caller.
     */
    private static String toQueryString(final Map<String, String> pairs) {
        if (pairs == null) {
            return EMPTY;
        }

        final StringBuilder result = new StringBuilder();
        String pair;

        for (final Map.Entry item : pairs.entrySet()) {
            pair = String.format("%s=%s&", item.getKey(), item.getValue());
            result.append(pair);
        }

        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    private String getClientAppName(final String clientId) {
        // Spaces are stripped from the platform's app name so the user agent's product token has
        // none.
        return Platform.ofClientId(clientId).appName.replaceAll(String.valueOf(' '), EMPTY);
    }

    private String getBuildId() {
        // A fingerprint shaped like "brand/product/device:ver/BUILD/num:type/tags" splits into six
        // parts, and index 3 gives "BUILD". Any other shape yields "unknown".
        final String[] buildVersion = Build.FINGERPRINT.split(SLASH);
        return buildVersion.length == 6 ? buildVersion[3] : UNKNOWN;
    }

    private String getResolution(final DisplayMetrics metrics) {
        return new StringBuilder()
            .append(metrics.widthPixels)
            .append('x')
            .append(metrics.heightPixels)
            .toString();
    }

    private String getSiteId(final Context context) {
        return new SiteIdStorage(context).getSiteId();
    }

    private HashMap<String, String> buildDeviceParams(final Context context, final String clientId) {
        final HashMap<String, String> deviceParams = new HashMap<>();
        final String deviceId = getDeviceId(context);
        // An empty device id and an empty user id both fall back to "guest".
        deviceParams.put(DEVICE_ID, TextUtils.isEmpty(deviceId) ? GUEST_USER_ID : deviceId);
        deviceParams.put(APP_ID, clientId);

        final String userId = getUserId();
        deviceParams.put(USER_ID, TextUtils.isEmpty(userId) ? GUEST_USER_ID : userId);

        final String siteId = getSiteId(context);
        // A missing site id is sent as "undefined", not omitted.
        deviceParams.put(SITE_ID, TextUtils.isEmpty(siteId) ? UNDEFINED_VALUE : siteId);

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceParams.put(DENSITY, Integer.toString(getDensityDpi(metrics)));
        deviceParams.put(RESOLUTION, getResolution(metrics));
        deviceParams.put(CONNECTIVITY, UNKNOWN);

        // The "Z" pattern formats the current zone offset as a sign and four digits, for example
        // "-0300". The US locale keeps the digits ASCII.
        final SimpleDateFormat sdf = new SimpleDateFormat("Z", Locale.US);
        final String utcOffset = sdf.format(Calendar.getInstance().getTime());
        deviceParams.put(UTC_OFFSET, utcOffset);
        return deviceParams;
    }

    private String getAppVersion(final Context context) {
        String version = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            Log.debugThrowable(this, "Exception while obtaining the version name", e);
        }
        // A failed lookup or an empty versionName both become "unknown".
        return TextUtils.isEmpty(version) ? UNKNOWN : version;
    }

    private String sanitizeHeaderValue(final String input) {
        if (input == null) {
            return UNKNOWN;
        }
        // Characters that would break the user agent's parenthesized section become '#'. "Model
        // (A/B); X" becomes "Model #A#B## X", and null becomes "unknown".
        return input
            .replace(SEMICOLON, HASH)
            .replace(SLASH.charAt(0), HASH)
            .replace(L_PAREN, HASH)
            .replace(R_PAREN, HASH);
    }

    String getEncodedLocale() {
        final String localeStr = CountryManager.getLocale().toString();
        // The Java locale form "es_AR" is turned into the tag form "es-AR" before encoding.
        final String locale = localeStr.replace('_', '-');
        return urlEncode(locale);
    }

    String getEncodedGeolocation(final Context context) {
        final LocationManager2 locationManager = LocationManager2.getInstance(context);
        final Geolocation savedLocation = locationManager.getSavedLocation(context);
        // Returns null when no location is saved. Otherwise ':' and ';' are percent-encoded,
        // giving "latitude%3A1.5%3Blongitude%3A2.5".
        return savedLocation == null ? null :
            urlEncode(String.format("latitude:%s;longitude:%s", savedLocation.getLatitude(), savedLocation.getLongitude()));
    }

    String getUserAgent(final Context context, final String clientId) {
        // Produces "AppName-Android/1.0 (Model; Android 11; Build/XYZ)" before encoding. Only the
        // device model is sanitized; the OS version and build id are inserted as they are.
        final StringBuilder sb = new StringBuilder()
            .append(getClientAppName(clientId))
            .append("-Android/")
            .append(getAppVersion(context))
            .append(' ')
            .append(L_PAREN)
            .append(sanitizeHeaderValue(getDeviceModel()))
            .append("; Android ")
            .append(getOsVersion())
            .append("; Build/")
            .append(getBuildId())
            .append(R_PAREN);
        return urlEncode(sb.toString());
    }

    String getEncodedDeviceParams(final Context context, final String clientId) {
        // buildDeviceParams always holds eight entries, so toQueryString always has a trailing '&'
        // to remove.
        return urlEncode(toQueryString(buildDeviceParams(context, clientId)));
    }

    private String urlEncode(String value) {
        return Uri.encode(value);
    }

    private String getDeviceId(final Context context) {
        return MobileDeviceProfileSession.getDeviceId(context);
    }

    private int getDensityDpi(final DisplayMetrics metrics) {
        return metrics.densityDpi;
    }

    private String getUserId() {
        return AuthenticationFacade.getUserId();
    }

    String getDeviceModel() {
        return Build.MODEL;
    }

    String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
