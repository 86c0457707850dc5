/*
 * Implements JsonParser on one configured Gson. createBuilder sets snake_case names, the @Exclude
 * rule, polymorphic adapters and the custom Object adapter. The built-in Object factory is then
 * removed from the finished Gson. The shared instance builds its Gson lazily on first use, while
 * the TimeFormat constructor builds eagerly with either millisecond timestamps or a date pattern.
 * Every read and write goes through getGson.
 */
package com.quanerex.android.commons.serialization;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GsonParser implements JsonParser {

    private static GsonParser instance;

    private Gson gson;

    protected GsonParser() {}

    /**
     * Normalizes the given type through {@link TypeToken} if it is a {@link ParameterizedType}.
     */
    private Type unwrapType(final Type type) {
        return type instanceof ParameterizedType ? TypeToken.get(type).getType() : type;
    }

    /**
     * Creation is synchronized so that concurrent first calls share one instance.
     */
    public static GsonParser getInstance() {
        synchronized (GsonParser.class) {
            if (instance == null) {
                instance = new GsonParser();
            }
            return instance;
        }
    }

    /**
     * Tries to remove the {@link ObjectTypeAdapter} factory using reflection.
     */
    private void removeObjectFactory(final Gson gson) {
        // Gson lists its built-in factories before registered ones, so its Object factory would
        // answer Object before MLObjectTypeAdapter.FACTORY. Removing the entry equal to it from a
        // copy and writing the copy back hands Object to the custom adapter.
        try {
            final Field factoriesField = Gson.class.getDeclaredField("factories");
            factoriesField.setAccessible(true);

            final List<TypeAdapterFactory> factories = (List<TypeAdapterFactory>) factoriesField.get(gson);
            final List<TypeAdapterFactory> factoriesCopy = new ArrayList<TypeAdapterFactory>(factories);
            factoriesCopy.remove(ObjectTypeAdapter.getFactory(ToNumberPolicy.DOUBLE));

            factoriesField.set(getGson(), Collections.unmodifiableList(factoriesCopy));
        } catch (final IllegalAccessException | NoSuchFieldException | ClassCastException e) {
            System.err.println("Error trying to remove ObjectFactory from Gson" + e);
        }
    }

    protected GsonBuilder createBuilder() {
        // LOWER_CASE_WITH_UNDERSCORES turns hasAccuracy into "has_accuracy", while a
        // @SerializedName such as Geolocation's keeps "creationDate".
        return new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setExclusionStrategies(new ExcludeAnnotationStrategy())
            .registerTypeAdapterFactory(new PolymorphicTypeAdapterFactory())
            .registerTypeAdapterFactory(MLObjectTypeAdapter.FACTORY);
    }

    protected Gson getGson() {
        if (gson == null) {
            gson = createBuilder()
                .create();
            removeObjectFactory(gson);
        }
        return gson;
    }

    protected GsonParser(final TimeFormat timeFormat) {
        final GsonBuilder builder = createBuilder();
        // Compared by reference, so only the DEFAULT constant selects millisecond timestamps; any
        // other TimeFormat, even one with an empty pattern, goes to setDateFormat.
        if (timeFormat == TimeFormat.DEFAULT) {
            builder.registerTypeAdapter(Date.class, new TimestampSerializer());
        } else {
            builder.setDateFormat(timeFormat.getFormat());
        }
        gson = builder.create();
        removeObjectFactory(gson);
    }

    @Override
    public <Element> Element fromJsonTree(final JsonElement jsonElement, final Type type) {
        return getGson().fromJson(jsonElement, unwrapType(type));
    }

    @Override
    public String toJson(final Object src) {
        return getGson().toJson(src);
    }

    @Override
    public <Element> Element fromJson(final String json, final Type type) {
        return getGson().fromJson(json, unwrapType(type));
    }

    @Override
    public <Element> Element fromJsonReader(final Reader reader, final Type type) {
        return getGson().fromJson(reader, unwrapType(type));
    }

    @Override
    public void toJsonAppendable(final Object src, final Appendable writer) {
        getGson().toJson(src, writer);
    }

    @Override
    public String toString() {
        return "GsonParser{"
            + "gson=" + getGson()
            + '}';
    }
}
