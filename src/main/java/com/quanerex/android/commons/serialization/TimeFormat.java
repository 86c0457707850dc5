/*
 * Holds a date pattern for GsonParser; DEFAULT, with an empty pattern, is recognised by identity
 * and selects millisecond timestamps instead of a pattern.
 */
package com.quanerex.android.commons.serialization;

public class TimeFormat {

    public static final TimeFormat DEFAULT = new TimeFormat("");

    private final String format;

    public TimeFormat(final String format) {
        this.format = format;
    }

    String getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return "TimeFormat{"
            + "format='" + format + '\''
            + '}';
    }
}
