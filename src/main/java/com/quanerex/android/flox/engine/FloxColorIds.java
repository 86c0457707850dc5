/*
 * Exposes Flox color resource ids as constants. value and divider share one color, and
 * DEFAULT_TINT reuses the dark arrow color.
 */
package com.quanerex.android.flox.engine;

/**
 * Flox colors IDs.
 */
public final class FloxColorIds {
    public static final int value = R.color.flox_black_50;
    public static final int divider = R.color.flox_black_50;
    public static final int ARROW_DARK = R.color.flox_arrow_dark;
    public static final int ARROW_LIGHT = R.color.flox_arrow_light;
    public static final int DEFAULT_BACKGROUND = R.color.flox_default_background;
    public static final int DEFAULT_TINT = R.color.flox_arrow_dark;
}
