/*
 * Keeps geolocations as JSON in a private shared-preferences file under caller-supplied keys, and
 * treats one as valid only if it parses and is not older than six months. isLocationValid doubles
 * as a loader: it records the key and caches the parsed location, which getLocation then returns
 * without rereading preferences.
 */
package app.location2;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanerex.android.commons.location.model.Geolocation;
import com.quanerex.android.commons.serialization.JsonParser;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.commons.serialization.TimeFormat;

public class SavedLocationStorage {
    private final SharedPreferences preferences;
    private final JsonParser parser;
    private Geolocation lastGeolocation;
    private String lastKey;

    public SavedLocationStorage(Context context) {
        this.preferences = context.getSharedPreferences("LOCATIONS", 0);
        this.parser = ParserFactory.createWithFormat(TimeFormat.DEFAULT);
    }

    private Geolocation readGeolocation(String key) {
        String json = preferences.getString(key, null);
        if (json != null) {
            return parser.fromJson(json, Geolocation.class);
        } else {
            return null;
        }
    }

    public boolean isLocationValid(String key) {
        boolean hasLocation = false;
        lastKey = key;
        if (preferences.contains(key)) {
            lastGeolocation = readGeolocation(key);
            hasLocation = lastGeolocation != null && !lastGeolocation.isOlderThanSixMonths();
        }
        // Clearing the cache on failure keeps getLocation from returning a missing or expired
        // location for this key.
        if (!hasLocation) lastGeolocation = null;
        return hasLocation;
    }

    public Geolocation getLocation(String key) {
        // The cached key is compared ignoring case, so "Home" can reuse a location cached for
        // "home", while preferences are read under the exact spelling.
        if (lastGeolocation != null && key.equalsIgnoreCase(lastKey)) {
            return lastGeolocation;
        } else if (isLocationValid(key)) {
            return lastGeolocation;
        } else {
            return null;
        }
    }

    public void saveLocation(String key, Geolocation location) {
        // A location is written only when the stored one is missing, unparsable or older than six
        // months; a still-valid one is kept and the new location is discarded.
        if (!isLocationValid(key)) {
            preferences.edit().putString(key, parser.toJson(location)).apply();
        }
    }

    @Override
    public String toString() {
        return "SavedLocationStorage{"
                + "preferences="
                + preferences
                + ", parser="
                + parser
                + ", lastGeolocation="
                + lastGeolocation
                + ", lastKey='"
                + lastKey
                + '\''
                + '}';
    }
}
