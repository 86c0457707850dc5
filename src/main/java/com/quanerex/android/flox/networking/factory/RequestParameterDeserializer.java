package com.quanerex.android.flox.networking.factory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanerex.android.flox.engine.event_data_models.request.FloxRequestParameter;

import java.lang.reflect.Type;

/**
 * "key" is required. "storage_key" and "value" are optional and stay unset when absent.
 */
public class RequestParameterDeserializer implements JsonDeserializer<FloxRequestParameter> {
    @Override
    public FloxRequestParameter a(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        final JsonObject jsonObject = json.g();

        final FloxRequestParameter.FloxRequestParameterBuilder builder =
            new FloxRequestParameter.FloxRequestParameterBuilder().withKey(jsonObject.C("key").m());

        if (jsonObject.F("storage_key") && !jsonObject.C("storage_key").p()) {
            builder.withStorageKey(jsonObject.C("storage_key").m());
        }

        if (jsonObject.F("value")) {
            // One kind of value is read directly. Everything else goes through the context as a
            // plain Object.
            if (jsonObject.C("value").r() && jsonObject.E("value").B()) {
                builder.withValue(jsonObject.C("value").b());
            } else {
                builder.withValue(context.a(jsonObject.C("value"), Object.class));
            }
        }

        return builder.build();
    }
}
