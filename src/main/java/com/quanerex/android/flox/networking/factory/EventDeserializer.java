/*
 * Turns an event JSON object into a FloxEvent. It reads the required type field, passes the
 * optional id, data payload and tracking block to a builder, and then builds with the type. Data
 * whose type has no registered class is reported instead of parsed.
 */
package com.quanerex.android.flox.networking.factory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class EventDeserializer extends AbstractFloxObjectDeserializer<FloxEvent> {

    public EventDeserializer(final String floxId, final Map<String, Class<?>> classesByType) {
        super(floxId, classesByType);
    }

    @Override
    public FloxEvent deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        final JsonObject jsonObject = json.getAsJsonObject();

        String type = readType(jsonObject);
        final FloxEvent.FloxEventBuilder builder = new FloxEvent.FloxEventBuilder();

        // Unlike a brick, an event may leave out its id.
        if (jsonObject.has(ID)) {
            builder.withId(readId(jsonObject));
        }

        if (hasData(jsonObject)) {
            builder.withData(deserializeData(context, jsonObject));
        } else {
            if (jsonObject.has(DATA)) {
                final Map<String, String> volatileInfo = new HashMap<>();
                volatileInfo.put("event", type);
                volatileInfo.put("Json", jsonObject.toString());
                reportError("No type registered to deserialize", volatileInfo);
            }
        }

        // Parsed only when the key exists; a tracking value that is JSON null still goes to
        // readTracking.
        if (jsonObject.has(TRACKING)) {
            builder.withTracking(readTracking(context, jsonObject));
        }

        return builder.build(type);
    }

    @Override
    String readType(JsonObject jsonObject) {
        // Events read their type from "type", while bricks use "ui_type"; if the field is missing,
        // this throws.
        return jsonObject.get("type").getAsString();
    }
}
