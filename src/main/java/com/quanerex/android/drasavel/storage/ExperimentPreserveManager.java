package com.quanerex.android.drasavel.storage;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.drasavel.utils.JsonUtils;
import com.quanerex.android.drasavel.experiments.Experiment;
import com.quanerex.android.drasavel.experiments.Variant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps experiment variants and refresh metadata in Drasavel storage and drops cached experiments
 * once they expire.
 */
public class ExperimentPreserveManager
{
    /**
     * The delay time that experiments are cached.
     */
    private static long expirationMillis = com.quanerex.android.drasavel.DrasavelDefaults.EXPERIMENT_EXPIRATION_MILLIS;

    private final Context context;
    /**
     * Used to serialize the experiment variants
     */
    private final Gson gson;

    public ExperimentPreserveManager(Context context)
    {
        this.context = context;
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Variant fields are stored in snake_case. Changing this policy stops previously saved
        // variants from being read back.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        // Maps are read with a custom deserializer so that whole numbers
        // are kept as ``Integers`` instead of becoming ``Doubles``.
        Type stringObjectMap = new TypeToken<Map<String, Object>>() {}.getType();
        // Registered for the exact Map<String, Object> type only; other map types still use Gson's
        // default number handling.
        gsonBuilder.registerTypeAdapter(stringObjectMap, new MapDeserializerDoubleAsIntFix());
        gson = gsonBuilder.create();
    }

    /***
     * Clear experiment info
     * @param experimentName
     */
    private void clearExperiment(String experimentName)
    {
        DrasavelStorageManager.removeExperiment(context, experimentName);
    }

    /**
     *
     * @param days
     * Number of cache days.
     */
    public void setExpirationDays(Integer days)
    {
        if (days != null) {
            // A null argument keeps the current expiration. For example, 7 days becomes 604800000
            // ms.
            expirationMillis = TimeUnit.DAYS.toMillis(days);
        }
    }

    /**
     *
     * @return
     * Experiment params.
     * Null if not existent.
     */
    public String getExperimentParams()
    {
        String result = DrasavelStorageManager.getString(context, "experiment_params", false);
        // An empty stored value is reported as null.
        return result.equals("") ? null : result;
    }

    /***
     *
     * @return
     * Null if not existent.
     */
    public String getLastUpdated()
    {
        String result = DrasavelStorageManager.getString(context, "last_updated", false);
        // An empty stored value is reported as null.
        return result.equals("") ? null : result;
    }

    /**
     * Can return null if it is an invalid experiment (it was clear already from storage)
     */
    public Experiment getExperiment(String experimentName)
    {
        // A null result means nothing is stored under this name.
        String variantsJson = DrasavelStorageManager.getExperiment(context, experimentName);
        if (variantsJson == null) {
            return null;
        }

        Experiment experiment = null;
        try {
            // Only the variant is stored, so the experiment is rebuilt from the name plus the
            // parsed variant.
            Experiment storedExperiment = new Experiment(experimentName, gson.fromJson(variantsJson, Variant.class), null);
            if (storedExperiment.isExpired(expirationMillis)) {
                // The expired entry is removed so later reads don't parse it again.
                clearExperiment(experimentName);
                return null;
            }
            experiment = storedExperiment;
            // Marks that this experiment was served from the cache.
            experiment.setOrigin("local_storage");
        } catch (Exception ex) {
            // An entry that can't be parsed is logged and removed, and null is returned because
            // experiment is still unset.
            CrashTracker.logException("Experiment",experimentName,new TrackableException("Cannot get Drasavel's experiment from storage", ex));
            clearExperiment(experimentName);
            return experiment;
        }
        return experiment;
    }


    public Date getRefreshLastUpdated()
    {
        String lastUpdated = DrasavelStorageManager.getString(context,"refresh_last_updated", false);
        // An empty stored value means no refresh has been recorded yet, so no date is parsed.
        return lastUpdated.equals("") ? null : JsonUtils.INSTANCE.parseDate(lastUpdated);
    }

    /**
     * Saves the experiment variant under the experiment name
     */
    public void saveExperiment(Experiment experiment)
    {
        // The experiment name is the storage key and only the variant is serialized. Both must
        // match what getExperiment reads.
        DrasavelStorageManager.saveExperiment(context, experiment.getName(), gson.toJson(experiment.getVariant()));
    }

    /**
     * Will only save if param is not null
     * @param data
     */
    public void setExperimentParams(String data)
    {
        if (data != null) {
            DrasavelStorageManager.saveString(context, "experiment_params", data, false);
        }
    }

    /**
     * Will only save if param is not null
     * @param lastUpdated
     */
    public void setLastUpdated(String lastUpdated)
    {
        if (lastUpdated != null) {
            DrasavelStorageManager.saveString(context, "last_updated", lastUpdated, false);
        }
    }

    /**
     * Will only save if param is not null.
     */
    public void setRefreshLastUpdated(String lastUpdated)
    {
        if (lastUpdated != null) {
            DrasavelStorageManager.saveString(context, "refresh_last_updated", lastUpdated, false);
        }
    }

    /**
     * Rebuilds JSON objects and arrays as plain maps and lists, giving whole numbers an integer
     * type instead of Gson's default double.
     */
    public static class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>>
    {
        @Override
        public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            return (Map<String, Object>) convertJson(json);
        }

        @SuppressWarnings("unchecked")
        public Object convertJson(JsonElement jsonElement)
        {
            // Arrays and objects are converted recursively, so nested values get the same number
            // handling.
            if (jsonElement.isJsonArray()) {
                List<Object> result = new ArrayList<>();
                for(JsonElement json : jsonElement.getAsJsonArray()){
                    result.add(convertJson(json));
                }
                return result;
            }

            if (jsonElement.isJsonObject()) {
                // LinkedTreeMap keeps the keys in JSON order.
                Map result = new LinkedTreeMap<String, Object>();
                for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                    result.put(entry.getKey(), convertJson(entry.getValue()));
                }
                return result;
            }

            if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive primitive = jsonElement.getAsJsonPrimitive();
                if (primitive.isBoolean()){
                    return primitive.getAsBoolean();
                }
                if (primitive.isString()){
                    return primitive.getAsString();
                }
                if (primitive.isNumber()){
                    Number num = primitive.getAsNumber();
                    // numbers without a fractional part are returned as int, or as long when
                    // they don't fit in an int
                    double value = num.doubleValue();
                    if (Math.ceil(value) == value){
                        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                            return num.intValue();
                        }
                        return num.longValue();
                    }
                    return value;
                }
            }
            // JSON null and anything not handled above map to null.
            return null;
        }
    }
}
