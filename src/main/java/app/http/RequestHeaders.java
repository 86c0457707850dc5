/*
 * Builds the header map for outgoing HTTP requests and copies it onto an OkHttp Request.
 * commonHeaders gathers device, profile, user, site, network, advertising and timezone values into
 * a HeaderModel and asks HeaderFactory for the base map. It then adds X-Location when a saved
 * location exists and always sets Accept-Language. headersFor and commonHeadersWithRequestId both
 * add a random UUID X-Request-Id; headersFor does so only when the request lacks one. Every call
 * recomputes all values.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.storage2.SiteIdStorage;
import app.util2.CountryManager;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.commons.location.model.Geolocation;
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession;
import com.quanerex.android.drasavel.storage.DrasavelStorageManager;
import headers.HeaderFactory;
import headers.HeaderModel;
import location2.LocationManager2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Request;

public final class RequestHeaders {

    public static Request withHeaders(final Context context, final Request request) {
        final Map<String, String> headers = headersFor(context, request);
        final Request.Builder builder = request.newBuilder();

        // Uses addHeader, so a header already on the request is kept, and a value with the same
        // name is appended as a second entry rather than replacing it.
        for (final Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }

        return builder.build();
    }

    private static String getLocaleValue() {
        final Locale l = CountryManager.getLocale();
        // A null locale yields an empty value; for example en_US becomes en-US before URI
        // encoding.
        final String field = l != null ? localeToString(l) : "";
        return encode(field.replace('_', '-'));
    }

    private static String getNetworkType(final Context context) {
        try {
            final ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A missing ConnectivityManager and the case of no active network both fall through to
            // the empty string.
            final NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            if (ni != null) {
                // Prefers a non-empty subtype name, such as a mobile radio type, and otherwise
                // uses the type name, such as WIFI.
                if (ni.getSubtypeName() != null && !ni.getSubtypeName().isEmpty()) {
                    return ni.getSubtypeName();
                } else {
                    return ni.getTypeName();
                }
            }
        } catch (Exception ignore) {
            // Network information unavailable; fall back to an empty value
        }

        return "";
    }

    private static Map<String, String> commonHeaders(final Context context) {
        final String deviceId = getDeviceId(context);
        final String deviceProfileId = AuthenticationFacade.getDeviceProfileId();
        final String userId = AuthenticationFacade.getUserId();
        final String siteId = getAppIdHeader(context);
        final String networkType = getNetworkType(context);
        final String dpResolution = getDrasavelDeviceId(context);
        final String timezoneOffset = getTimezoneOffset();
        // Three arguments are fixed literals; the other seven are computed on each call.
        final HeaderModel headerModel = new HeaderModel("ExampleShop",
                "7092",
                deviceId,
                deviceProfileId,
                userId,
                "com.exampleshop",
                siteId,
                networkType,
                dpResolution,
                timezoneOffset);

        // This map is written to below, so HeaderFactory must hand back a writable map.
        final HashMap<String, String> headers = HeaderFactory.INSTANCE.getHeaders(context, headerModel);

        final String location = getLocationHeader(context);

        // X-Location is left out when there is no saved location, because getLocationHeader then
        // returns null.
        if (!TextUtils.isEmpty(location)) {
            headers.put("X-Location", location);
        }

        // Accept-Language is always present, possibly empty, and overwrites any value
        // HeaderFactory placed under that key.
        headers.put("Accept-Language", getLocaleValue());

        return headers;
    }

    public static Map<String, String> commonHeadersWithRequestId(final Context context) {
        final Map<String, String> headers = commonHeaders(context);
        headers.put("X-Request-Id", UUID.randomUUID().toString());
        return headers;
    }

    public static Map<String, String> headersFor(final Context context, final Request request) {
        final Map<String, String> headers = commonHeaders(context);

        // A request that already has a non-empty X-Request-Id keeps its own; only an absent or
        // empty one gets a new UUID.
        if (TextUtils.isEmpty(request.header("X-Request-Id"))) {
            headers.put("X-Request-Id", UUID.randomUUID().toString());
        }

        return headers;
    }

    private static String getLocationHeader(final Context context) {
        final Geolocation geolocation = LocationManager2.getInstance(context).getSavedLocation(context);
        // Example: latitude 1.5 and longitude 2.5 give latitude:1.5;longitude:2.5, which URI
        // encoding turns into latitude%3A1.5%3Blongitude%3A2.5.
        return geolocation == null ? null : encode(String.format("latitude:%s;longitude:%s", geolocation.getLatitude(), geolocation.getLongitude()));
    }

    private static String getDrasavelDeviceId(final Context context) {
        final String deviceId = DrasavelStorageManager.fetchAdId(context);
        // Falls back to the device id when no advertising id is stored.
        return deviceId == null ? getDeviceId(context) : deviceId;
    }

    private static String getAppIdHeader(final Context context) {
        return new SiteIdStorage(context).getSiteId();
    }

    private static String encode(final String data) {
        return Uri.encode(data);
    }

    private static String getDeviceId(final Context context) {
        return MobileDeviceProfileSession.getDeviceId(context);
    }

    private static String getTimezoneOffset() {
        // Raw offset in hours, without daylight saving; for example UTC+5:30 gives 19800000 /
        // 3600000.0 = 5.5, and UTC-3 gives -3.0.
        return String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000.0);
    }

    private static String localeToString(final Locale locale) {
        try {
            // Any exception from toString is swallowed, so header building does not fail on the
            // locale.
            return locale.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
