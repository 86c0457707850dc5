/*
 * Writes a Date as its epoch milliseconds and reads such a number back; GsonParser uses it when
 * built with TimeFormat.DEFAULT.
 */
package com.quanerex.android.commons.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

class TimestampSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // A JSON number such as 0 gives Date(0); a numeric string like "1000" also parses through
        // getAsLong.
        return new Date(json.getAsLong());
    }

    @Override
    public JsonElement serialize(final Date src, final Type typeOfSrc, final JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }
}
