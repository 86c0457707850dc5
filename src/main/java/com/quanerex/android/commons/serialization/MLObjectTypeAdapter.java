/*
 * Replaces Gson's handling of values declared as Object so that untyped JSON numbers keep integer
 * types. FACTORY answers only for the raw Object type and wraps Gson's ObjectTypeAdapter as a
 * delegate. Reading is done here, recursively, into lists, insertion-ordered maps, strings,
 * numbers, booleans and null, while writing is passed unchanged to the delegate.
 */
package com.quanerex.android.commons.serialization;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MLObjectTypeAdapter extends TypeAdapter<Object> {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            if (type.getRawType() == Object.class) {
                // Used only by write, so serialization matches Gson's stock Object output.
                final TypeAdapter delegate = ObjectTypeAdapter.getFactory(ToNumberPolicy.DOUBLE).create(gson, type);
                return (TypeAdapter<T>) new MLObjectTypeAdapter(delegate);
            }
            return null;
        }
    };

    private final TypeAdapter<Object> delegate;

    public MLObjectTypeAdapter(final TypeAdapter<Object> delegate) {
        this.delegate = delegate;
    }


    /**
     * Constructs typed objects like {@link ObjectTypeAdapter}, but numbers are read as Integer, Long or Double,
     * whichever first parses the value, so that values that do not fit inside an integer keep their precision.
     */
    @Override
    public Object read(final JsonReader in) throws IOException {
        switch (in.peek()) {

            case BEGIN_ARRAY:
                final List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                // Keys keep their document order; a repeated key replaces the earlier value.
                final Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Taking the literal as a string keeps every digit for the parses below.
                final String numberStr = in.nextString();
                // For example "42" gives Integer 42, "3000000000" is past Integer.MAX_VALUE and
                // gives Long, and "1.5" or "1e3" fails both integer parses and gives Double 1.5 or
                // 1000.0.
                try {
                    return Integer.valueOf(numberStr);
                } catch (Exception ex) {
                    try {
                        return Long.valueOf(numberStr);
                    } catch (Exception ex2) {
                        return Double.valueOf(numberStr);
                    }
                }

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Reached for tokens such as END_ARRAY or END_DOCUMENT, which cannot start a
                // value.
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(final JsonWriter out, final Object value) throws IOException {
        delegate.write(out, value);
    }
}
