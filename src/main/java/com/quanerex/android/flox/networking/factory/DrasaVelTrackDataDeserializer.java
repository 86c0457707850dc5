/*
 * Builds tracking data from a JSON object, reading type, path, experiments, event_data, local_data
 * and fragment, each only when it is present and not JSON null. Missing strings stay null while
 * missing collections stay empty, so the lists and the map passed to the constructor are never
 * null. Whether a fragment was read decides which constructor is used. Input that is not a JSON
 * object makes getAsJsonObject throw before any field is read.
 */
package com.quanerex.android.flox.networking.factory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanerex.android.flox.engine.flox_models.FloxDataParam;
import com.quanerex.android.flox.engine.tracking.FloxDrasavelTrackData;
import com.quanerex.android.flox.engine.tracking.DrasavelExperiment;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrasaVelTrackDataDeserializer implements JsonDeserializer<FloxDrasavelTrackData> {
    @Override
    public FloxDrasavelTrackData deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        final JsonObject jsonObject = json.getAsJsonObject();
        FloxDrasavelTrackData drasavelTrackData = null;
        if (jsonObject != null) {

            String type = null;
            String path = null;
            String fragment = null;

            final ArrayList<DrasavelExperiment> experiments = new ArrayList<>();
            final Map<String, Object> eventData = new HashMap<>();
            final ArrayList<FloxDataParam> localData = new ArrayList<>();

            if (jsonObject.has("type") && !jsonObject.get("type").isJsonNull()) {
                type = jsonObject.get("type").getAsString();
            }

            if (jsonObject.has("path") && !jsonObject.get("path").isJsonNull()) {
                path = jsonObject.get("path").getAsString();
            }

            // Accepts an array of experiments or a single experiment object; for example
            // {"experiments": {...}} yields a one-element list.
            if (jsonObject.has("experiments") && !jsonObject.get("experiments").isJsonNull()) {

                if (jsonObject.get("experiments").isJsonArray()) {
                    final Type listType = new TypeToken<ArrayList<DrasavelExperiment>>() {
                    }.getType();

                    // The TypeToken keeps the element type, so each entry becomes a
                    // DrasavelExperiment.
                    experiments.addAll((List<DrasavelExperiment>) context.deserialize(jsonObject.get("experiments").getAsJsonArray(), listType));
                } else {
                    experiments.add(context.deserialize(jsonObject.get("experiments"), DrasavelExperiment.class));
                }
            }

            if (jsonObject.has("event_data") && !jsonObject.get("event_data").isJsonNull()) {
                final Type mapType = new TypeToken<Map<String, Object>>() {
                }.getType();

                // The map is typed String to Object, so each value keeps the shape Gson gives a
                // plain Object.
                eventData.putAll((Map<String, Object>) context.deserialize(jsonObject.get("event_data"), mapType));
            }

            if (jsonObject.has("local_data") && !jsonObject.get("local_data").isJsonNull()) {
                final Type listType = new TypeToken<ArrayList<FloxDataParam>>() {
                }.getType();

                // Unlike experiments, local_data must be an array; a single object here makes
                // getAsJsonArray throw.
                localData.addAll((List<FloxDataParam>) context.deserialize(jsonObject.get("local_data").getAsJsonArray(), listType));
            }

            if (jsonObject.has("fragment") && !jsonObject.get("fragment").isJsonNull()) {
                fragment = jsonObject.get("fragment").getAsString();
            }

            // A non-null fragment selects the six-argument constructor; without one, the
            // five-argument form is used.
            if (fragment != null) {
                drasavelTrackData = new FloxDrasavelTrackData(type, path, experiments, eventData, localData, fragment);
            } else {
                drasavelTrackData = new FloxDrasavelTrackData(type, path, experiments, eventData, localData);
            }
        }

        return drasavelTrackData;
    }
}
