package com.quanerex.android.commons.serialization;

/**
 * Allows the creation of json parsers.
 */
public final class ParserFactory {

    /**
     * @return The default {@link JsonParser} implementation.
     */
    public static JsonParser getDefault() {
        return GsonParser.getInstance();
    }

    /**
     * Creates a new instance of a {@link JsonParser} which uses the specified {@link TimeFormat}.
     */
    public static JsonParser createWithFormat(final TimeFormat timeFormat) {
        // Builds a new parser with its own Gson on every call, unlike getDefault, which returns
        // one shared instance.
        return new GsonParser(timeFormat);
    }
}
