/*
 * Builds a request parameter from JSON: key is required, storage_key is optional, and value is
 * kept as a Number when it is numeric and deserialized as a plain Object otherwise.
 */
package com.quanerex.android.flox.networking.factory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanerex.android.flox.engine.event_data_models.request.FloxRequestParameter;

import java.lang.reflect.Type;

public class RequestParameterDeserializer implements JsonDeserializer<FloxRequestParameter> {
    @Override
    public FloxRequestParameter deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        final JsonObject jsonObject = json.getAsJsonObject();

        // A missing key makes get return null, and getAsString then throws.
        final FloxRequestParameter.FloxRequestParameterBuilder builder =
            new FloxRequestParameter.FloxRequestParameterBuilder().withKey(jsonObject.get("key").getAsString());

        if (jsonObject.has("storage_key") && !jsonObject.get("storage_key").isJsonNull()) {
            builder.withStorageKey(jsonObject.get("storage_key").getAsString());
        }

        // Unlike storage_key, a value that is JSON null is not skipped; it goes to the Object
        // branch.
        if (jsonObject.has("value")) {
            // Example: 42 is kept as the JSON number itself, while "42" or true go through Object
            // deserialization.
            if (jsonObject.get("value").isJsonPrimitive() && jsonObject.getAsJsonPrimitive("value").isNumber()) {
                builder.withValue(jsonObject.get("value").getAsNumber());
            } else {
                builder.withValue(context.deserialize(jsonObject.get("value"), Object.class));
            }
        }

        return builder.build();
    }
}
