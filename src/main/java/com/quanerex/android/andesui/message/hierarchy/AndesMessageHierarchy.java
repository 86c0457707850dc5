package com.quanerex.android.andesui.message.hierarchy;

import java.util.Locale;

/**
 * LOUD messages are filled with their type's colour; QUIET ones only show it as a stripe.
 */
public enum AndesMessageHierarchy {
    LOUD,
    QUIET;

    /**
     * Reads a hierarchy by name, in any case ("quiet", "LOUD").
     */
    public static AndesMessageHierarchy fromString(String value) {
        return valueOf(value.toUpperCase(Locale.ROOT));
    }
}
