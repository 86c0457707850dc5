package com.quanerex.android.flox.engine;

/**
 * Flox colors IDs.
 */
public final class FloxColorIds {
    /**
     * Holds the resource id, not a color value; resolve it through Resources.
     */
    public static final int value = R.color.flox_black_50;
}
