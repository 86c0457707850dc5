/*
 * Creates a PolymorphicTypeAdapter for any class that carries @TypeInfo itself or on a superclass,
 * and returns null otherwise so Gson tries its next factory.
 */
package com.quanerex.android.commons.serialization;

import annotations.SubTypes;
import annotations.TypeInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

class PolymorphicTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        Class<? super T> baseType = type.getRawType();
        Class<? super T> t = baseType;
        // The walk follows superclasses only; if B extends an annotated A, asking for B uses A's
        // annotations while B stays the base type for reads.
        while (t != null && t != Object.class) {
            final TypeInfo typeInfo = t.getAnnotation(TypeInfo.class);
            if (typeInfo != null) {
                final SubTypes subtypes = t.getAnnotation(SubTypes.class);
                final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
                return new PolymorphicTypeAdapter<T>(gson, this, elementAdapter, baseType, typeInfo, subtypes);
            }
            t = (Class<? super T>) t.getSuperclass();
        }

        return null;
    }
}
