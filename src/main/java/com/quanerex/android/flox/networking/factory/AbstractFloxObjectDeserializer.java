/*
 * Serves as the shared base for Gson deserializers of Flox objects. Each subclass supplies how the
 * type name is read, and the base uses that name to find the class for the "data" payload in a
 * type-to-class map. It also reads the id and tracking fields, and it sends payloads whose type
 * has no registered class to the crash tracker, tagged with the flox id.
 */
package com.quanerex.android.flox.networking.factory;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.flox.engine.tracking.FloxTracking;

import java.util.Map;

abstract class AbstractFloxObjectDeserializer<T> implements JsonDeserializer<T> {

    @Keep
    static final String DATA = "data";

    @Keep
    static final String BRICKS = "bricks";

    @Keep
    static final String ID = "id";

    @Keep
    static final String TRACKING = "tracking";

    private final Map<String, Class<?>> classesByType;
    private final String floxId;

    AbstractFloxObjectDeserializer(final String floxId, final Map<String, Class<?>> classesByType) {
        this.classesByType = classesByType;
        this.floxId = floxId;
    }

    Object deserializeData(final JsonDeserializationContext context, final JsonObject jsonObject) {
        final String type = readType(jsonObject);
        // An unregistered type gives a null target class, so the subclasses here call hasData
        // first.
        return context.deserialize(jsonObject.get(DATA), classesByType.get(type));
    }

    boolean hasData(JsonObject jsonObject) {
        final String type = readType(jsonObject);
        return jsonObject.has(DATA) && classesByType.containsKey(type);
    }

    /**
     * Adds the flox id and the supported types to the caller's map itself before logging, so the
     * map must be mutable.
     */
    void reportError(final String message, final Map<String, String> volatileInfo) {
        final TrackableException exception = new TrackableException(message);
        volatileInfo.put("FloxId", floxId);
        volatileInfo.put("SupportedDataTypes", classesByType.toString());
        CrashTracker.logExceptionWithMetadata(volatileInfo, exception);
    }

    abstract String readType(JsonObject jsonObject);

    String readId(JsonObject jsonObject) {
        // If there is no id field, get returns null and this throws; EventDeserializer checks for
        // the field first.
        return jsonObject.get(ID).getAsString();
    }

    FloxTracking readTracking(JsonDeserializationContext context, JsonObject jsonObject) {
        return context.deserialize(jsonObject.get(TRACKING), FloxTracking.class);
    }
}
