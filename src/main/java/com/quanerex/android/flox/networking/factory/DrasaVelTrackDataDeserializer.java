package com.quanerex.android.flox.networking.factory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanerex.android.flox.engine.flox_models.FloxDataParam;
import com.quanerex.android.flox.engine.tracking.FloxDrasavelTrackData;
import com.quanerex.android.flox.engine.tracking.DrasavelExperiment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Missing optional fields leave type, path and fragment null. Experiments, event data and local
 * data are empty collections, never null.
 */
public class DrasaVelTrackDataDeserializer implements JsonDeserializer<FloxDrasavelTrackData> {
    @Override
    public FloxDrasavelTrackData a(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        final JsonObject jsonObject = json.g();
        FloxDrasavelTrackData drasavelTrackData = null;
        // A null object makes the result null.
        if (jsonObject != null) {

            String type = null;
            String path = null;
            String fragment = null;

            final List<DrasavelExperiment> experiments = new ArrayList<>();
            final Map<String, Object> eventData = new HashMap<>();
            final List<FloxDataParam> localData = new ArrayList<>();

            if (jsonObject.F("type") && !jsonObject.C("type").p()) {
                type = jsonObject.C("type").m();
            }

            if (jsonObject.F("path") && !jsonObject.C("path").p()) {
                path = jsonObject.C("path").m();
            }

            if (jsonObject.F("experiments") && !jsonObject.C("experiments").p()) {

                // Two shapes are accepted for "experiments": a list is read as a whole, and
                // anything else is read as one experiment. Both end up in the same list.
                if (jsonObject.C("experiments").n()) {
                    final Type listType = new i9.a_2<ArrayList<DrasavelExperiment>>() {
                    }.e();

                    experiments.addAll((List<DrasavelExperiment>) context.a(jsonObject.C("experiments").d(), listType));
                } else {
                    experiments.add(context.a(jsonObject.C("experiments"), DrasavelExperiment.class));
                }
            }

            if (jsonObject.F("event_data") && !jsonObject.C("event_data").p()) {
                final Type mapType = new i9.a_2<Map<String, Object>>() {
                }.e();

                // Entries are copied into the local HashMap, so the result always holds that map.
                eventData.putAll((Map<String, Object>) context.a(jsonObject.C("event_data"), mapType));
            }

            if (jsonObject.F("local_data") && !jsonObject.C("local_data").p()) {
                final Type listType = new i9.a_2<ArrayList<FloxDataParam>>() {
                }.e();

                localData.addAll((List<FloxDataParam>) context.a(jsonObject.C("local_data").d(), listType));
            }

            if (jsonObject.F("fragment") && !jsonObject.C("fragment").p()) {
                fragment = jsonObject.C("fragment").m();
            }

            // The constructor with a fragment is used only when a fragment was read.
            if (fragment != null) {
                drasavelTrackData = new FloxDrasavelTrackData(type, path, experiments, eventData, localData, fragment);
            } else {
                drasavelTrackData = new FloxDrasavelTrackData(type, path, experiments, eventData, localData);
            }
        }

        return drasavelTrackData;
    }
}
