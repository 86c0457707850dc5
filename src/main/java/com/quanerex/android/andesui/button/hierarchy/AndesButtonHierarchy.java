package com.quanerex.android.andesui.button.hierarchy;

import java.util.Locale;

/**
 * How much a button stands out: LOUD is filled, QUIET is lightly tinted, TRANSPARENT shows only its
 * text.
 */
public enum AndesButtonHierarchy {
    LOUD,
    QUIET,
    TRANSPARENT;

    /**
     * Reads a hierarchy by name, in any case ("quiet", "LOUD").
     */
    public static AndesButtonHierarchy fromString(String value) {
        return valueOf(value.toUpperCase(Locale.ROOT));
    }
}
