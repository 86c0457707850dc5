/*
 * Reads and writes a class hierarchy through one adapter, using a type name stored as a property
 * of the JSON object. Reading buffers the whole value as a JsonElement, picks the concrete class
 * from that property through the @SubTypes name table, and decodes the tree with that class's
 * adapter. Writing encodes with the runtime class's adapter and adds the name when it is missing.
 * Adapters come from getDelegateAdapter past the creating factory, so they never resolve back to
 * this adapter.
 */
package com.quanerex.android.commons.serialization;

import annotations.SubTypes;
import annotations.TypeInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class PolymorphicTypeAdapter<T> extends TypeAdapter<T> {

    private final Class<? super T> baseType;
    private final Gson gson;
    private final TypeAdapterFactory factory;
    private final TypeAdapter<JsonElement> elementAdapter;
    private final TypeInfo typeInfo;
    private final SubTypes subtypes;

    public PolymorphicTypeAdapter(final Gson gson, final TypeAdapterFactory factory,
        final TypeAdapter<JsonElement> elementAdapter, final Class<? super T> type, final TypeInfo typeInfo,
        final SubTypes subtypes) {
        this.gson = gson;
        this.factory = factory;
        this.elementAdapter = elementAdapter;
        baseType = type;
        this.typeInfo = typeInfo;
        this.subtypes = subtypes;
    }

    private Class<? extends T> resolveSubtype(final JsonPrimitive primitive) {
        if (!primitive.isString()) {
            // A numeric or boolean name, such as "type": 5, fails here rather than falling back.
            throw new IllegalArgumentException(
                "Value " + primitive + " should be a String if its used with @JsonSubTypes#name");
        }

        final String name = primitive.getAsString();
        for (final SubTypes.SubType subType : subtypes.value()) {
            if (subType.name().equals(name)) {
                return (Class<? extends T>) subType.value();
            }
        }

        // An unknown name returns null so read can fall back to defaultImpl or the base type.
        return null;
    }

    private String nameOf(final T value) {
        if (value != null) {
            // The first listed subtype the value is an instance of wins, so a subclass listed
            // after its parent is written with the parent's name.
            for (final SubTypes.SubType subtype : subtypes.value()) {
                if (subtype.value().isInstance(value)) {
                    return subtype.name();
                }
            }
        }
        return null;
    }

    @Override
    public T read(final JsonReader reader) throws IOException {
        final JsonElement element = elementAdapter.read(reader);
        final String property = typeInfo.property();
        JsonElement primitive;
        Class<? extends T> subtype = null;
        // The tree stays intact: with property "type" and {"type":"circle","r":2}, the subtype
        // named "circle" is chosen and its adapter still sees the type field. A missing property,
        // or one holding an object or array, keeps the base type.
        if (element.isJsonObject() && (primitive = element.getAsJsonObject().get(property)) != null && primitive
            .isJsonPrimitive()) {
            subtype = resolveSubtype(primitive.getAsJsonPrimitive());

            if (subtype == null && typeInfo.defaultImpl() != TypeInfo.NoDefault.class) {
                subtype = (Class<? extends T>) typeInfo.defaultImpl();
            }
        }
        return (T) adapterFor((Class<?>) (subtype == null ? baseType : subtype)).fromJsonTree(element);
    }

    @Override
    public void write(final JsonWriter writer, final T value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        final TypeAdapter<T> delegate = adapterFor((Class<T>) value.getClass());
        if (!typeInfo.serializeProperty()) {
            delegate.write(writer, value);
            return;
        }

        JsonElement element = delegate.toJsonTree(value);
        if (element.isJsonObject()) {
            final String property = typeInfo.property();
            final JsonObject object = element.getAsJsonObject();
            // A property the object already has is left as it is, so the name is not overwritten.
            if (!object.has(property)) {
                object.addProperty(property, nameOf(value));
            }
        }

        elementAdapter.write(writer, element);
    }

    private <U> TypeAdapter<U> adapterFor(final Class<U> type) {
        return gson.getDelegateAdapter(factory, TypeToken.get(type));
    }

    @Override
    public String toString() {
        return "PolymorphicTypeAdapter{"
            + ", elementAdapter=" + elementAdapter
            + ", type=" + baseType
            + '}';
    }
}
