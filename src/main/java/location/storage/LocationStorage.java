/*
 * Reads the last saved geolocation from the shared preferences file LOCATIONS, where it is stored
 * as JSON under LAST_SAVED_LOCATION, and parses it with a parser built for the default time
 * format. getLastGeolocation caches a successful read in memory, so later calls return the same
 * object without touching preferences again.
 */
package location.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quanerex.android.commons.serialization.JsonParser;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.commons.serialization.TimeFormat;
import com.quanerex.android.location.core.model.Geolocation;

public final class LocationStorage {
    public LocationStorage(Context context) {
        TimeFormat format = TimeFormat.DEFAULT;
        this.preferencesName = "LOCATIONS";
        this.lastLocationKey = "LAST_SAVED_LOCATION";
        // Mode 0 is Context.MODE_PRIVATE, so only this application can read the file.
        this.preferences = context.getSharedPreferences("LOCATIONS", 0);
        this.parser = ParserFactory.createWithFormat(format);
    }

    private final Geolocation readGeolocation(String key) {
        String defaultValue = null;
        Geolocation geolocation = null;
        SharedPreferences preferences = this.preferences;
        String json = defaultValue;
        if (preferences != null) {
            json = preferences.getString(key, defaultValue);
        }

        // A missing key yields null and skips parsing; a parse failure is logged and also yields
        // null.
        if (json != null) {
            try {
                geolocation = (Geolocation)this.parser.fromJson(json, Geolocation.class);
            } catch (Exception e) {
                Log.e("SavedLocationStorage", "Failed to deserialize the geolocation data", e);
                return geolocation;
            }
        }

        return geolocation;
    }

    public final Geolocation getLastGeolocation() {
        // Only a non-null result is cached, so while nothing is saved or the JSON cannot be
        // parsed, each call reads and parses again.
        if (this.savedGeolocation == null) {
            this.savedGeolocation = this.readGeolocation(this.lastLocationKey);
        }

        return this.savedGeolocation;
    }

    @Override
    public String toString() {
        return "SavedLocationStorage{preferences=" + this.preferences + ", parser=" + this.parser + ", lastGeolocation=" + this.lastGeolocation + ", lastKey='" + this.lastKey + "'}";
    }

    private Geolocation lastGeolocation;
    private String lastKey;
    // Cached result of reading the last saved location
    private Geolocation savedGeolocation;
    private final String lastLocationKey;
    private final JsonParser parser;
    private final SharedPreferences preferences;
    private final String preferencesName;
}
