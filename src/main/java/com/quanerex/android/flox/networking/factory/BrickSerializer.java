/*
 * Writes a FloxBrick back to JSON using the field names the deserializer reads: id, ui_type, the
 * data payload serialized as the class registered for the ui_type, and the child bricks.
 */
package com.quanerex.android.flox.networking.factory;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.lang.reflect.Type;
import java.util.Map;

public class BrickSerializer implements JsonSerializer<FloxBrick> {

    @Keep
    static final String DATA = "data";

    @Keep
    static final String BRICKS = "bricks";

    @Keep
    static final String ID = "id";

    @Keep
    private static final String UI_TYPE = "ui_type";

    private final Map<String, Class<?>> classesByType;

    public BrickSerializer(final Map<String, Class<?>> classesByType) {
        this.classesByType = classesByType;
    }

    @Override
    public JsonElement serialize(
        final FloxBrick src, final Type typeOfSrc, final JsonSerializationContext context) {

        final JsonObject jsonObject = new JsonObject();

        jsonObject.add(ID, context.serialize(src.getId()));
        final String uiType = src.getUiType();
        jsonObject.add(UI_TYPE, context.serialize(uiType));

        Object data = src.getData();
        // Data is written only when it is non-null and its type is registered; otherwise the field
        // is left out, which reads back as a brick without data.
        if (data != null && classesByType.containsKey(uiType)) {
            jsonObject.add(DATA, context.serialize(data, classesByType.get(uiType)));
        }

        // Children are written every time, so a brick without children gives an empty array
        // instead of a missing field.
        final JsonArray jsonArray = new JsonArray();
        for (Object brick : src.getBricks()) {
            jsonArray.add(context.serialize(brick));
        }
        jsonObject.add(BRICKS, jsonArray);

        return jsonObject;
    }
}
