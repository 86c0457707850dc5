package jsonutils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the values of a challenge's JSON.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The string under the key, or the default when the key is missing or null.
     */
    public static String getString(JsonObject json, String key, String defaultValue) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? defaultValue : value.getAsString();
    }
}
