/*
 * Looks the name up as a raw resource id of this app's package, reads it as UTF-8 text and parses
 * it into the given type with the shared Gson. The stream is closed when parsing ends.
 */
package app.loader;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import json.GsonProvider;

/**
 * Reads a JSON file of res/raw, found by its name, into the given type.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    public static Object load(final String name, final Type type, final Context context) throws IOException {
        // getIdentifier gives 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException.
        final int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(id), StandardCharsets.UTF_8)) {
            return GsonProvider.createGson().fromJson(reader, type);
        }
    }
}
