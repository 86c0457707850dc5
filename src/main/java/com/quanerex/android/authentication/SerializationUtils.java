/*
 * Converts between objects and UTF-8 JSON bytes using the default parser from ParserFactory.
 */
package com.quanerex.android.authentication;

import com.quanerex.android.commons.serialization.ParserFactory;

import java.io.IOException;
import java.nio.charset.Charset;

final class SerializationUtils {

    static <T> T deserialize(String body, Class<T> clazz) throws IOException {

        // A missing body is treated as an I/O failure, so callers handle it on their other
        // IOException paths.
        if (body == null) {
            throw new IOException();
        }
        return ParserFactory.getDefault().fromJson(body, clazz);
    }

    static byte[] serialize(Object object) throws IOException {
        return ParserFactory.getDefault().toJson(object).getBytes(Charset.forName("UTF-8"));
    }

    static byte[] toUtf8Bytes(String string) throws IOException {
        return string.getBytes(Charset.forName("UTF-8"));
    }
}
