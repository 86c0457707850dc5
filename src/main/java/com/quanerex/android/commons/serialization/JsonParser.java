package com.quanerex.android.commons.serialization;

import com.google.gson.JsonElement;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Basic json parser interface. Allows decoupling of parsing strategies.
 */
public interface JsonParser {

    /**
     * Parses a tree of JsonElements into an object of the specified type.
     *
     * @param <Element> The class of the resulting object.
     * @param jsonElement JsonElements to be parsed.
     * @param type Type to parser the JsonElements to.
     * @return The parsed object.
     */
    <Element> Element fromJsonTree(final JsonElement jsonElement, final Type type);

    /**
     * Serialize an object as a json string.
     *
     * @param src The object to serialize.
     * @return The serialized object.
     */
    String toJson(final Object src);

    /**
     * Parses the specified JSON string into an object of the specified type.
     *
     * @param <Element> The class of the resulting object.
     * @param json Json string to be parsed.
     * @param type Type to parser the json string to.
     * @return The parsed object.
     */
    <Element> Element fromJson(final String json, final Type type);

    <Element> Element fromJsonReader(final Reader reader, final Type type);

    /**
     * Streams the JSON form of src into writer instead of building a String; in GsonParser it uses
     * the same Gson, naming policy and adapters as toJson.
     */
    void toJsonAppendable(final Object src, final Appendable writer);
}
