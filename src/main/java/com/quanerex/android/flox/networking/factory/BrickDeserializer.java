/*
 * Turns a brick JSON object into a FloxBrick. It reads ui_type and id, deserializes any nested
 * bricks list through the same Gson context, and then attaches the data payload when its ui_type
 * has a registered class. A data field whose type is not registered is reported instead of parsed,
 * and the brick is still returned without data.
 */
package com.quanerex.android.flox.networking.factory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrickDeserializer extends AbstractFloxObjectDeserializer<FloxBrick> {

    public BrickDeserializer(final String floxId, final Map<String, Class<?>> classesByType) {
        super(floxId, classesByType);
    }

    @Override
    public FloxBrick deserialize(
        final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        final JsonObject jsonObject = json.getAsJsonObject();

        final FloxBrick.FloxBrickBuilder builder = new FloxBrick.FloxBrickBuilder<>();

        String uiType = readType(jsonObject);

        // An explicit JSON null for bricks is skipped, just like a missing field, leaving the
        // builder's default children.
        if (jsonObject.has(BRICKS) && !jsonObject.get(BRICKS).isJsonNull()) {
            // The TypeToken keeps the generic element type, so each array entry is deserialized as
            // a FloxBrick.
            final Type listType = new TypeToken<ArrayList<FloxBrick>>() {
            }.getType();
            builder.withBricks((List<FloxBrick>) context.deserialize(jsonObject.get(BRICKS).getAsJsonArray(), listType));
        }

        // The id is required here; a brick without one throws in readId.
        final FloxBrick brick = builder.build(readId(jsonObject), uiType);
        if (hasData(jsonObject)) {
            brick.postData(deserializeData(context, jsonObject));
        } else {
            // Reported only when data is present; a brick with no data field is normal and logs
            // nothing.
            if (jsonObject.has(DATA)) {
                final Map<String, String> volatileInfo = new HashMap<>();
                volatileInfo.put("brick", uiType);
                volatileInfo.put("Json", jsonObject.toString());
                reportError("No type registered to deserialize", volatileInfo);
            }
        }

        return brick;
    }

    @Override
    String readType(JsonObject jsonObject) {
        return jsonObject.get("ui_type").getAsString();
    }
}
