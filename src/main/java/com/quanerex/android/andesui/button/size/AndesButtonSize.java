package com.quanerex.android.andesui.button.size;

import java.util.Locale;

/**
 * Each constant keeps the button's height and text size, in dp and sp.
 */
public enum AndesButtonSize {
    LARGE(48, 16),
    MEDIUM(40, 14),
    SMALL(32, 12);

    private final int height;
    private final int textSize;

    AndesButtonSize(int height, int textSize) {
        this.height = height;
        this.textSize = textSize;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getTextSize() {
        return this.textSize;
    }

    /**
     * Reads a size by name, in any case ("medium", "LARGE").
     */
    public static AndesButtonSize fromString(String value) {
        return valueOf(value.toUpperCase(Locale.ROOT));
    }
}
