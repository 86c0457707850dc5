/*
 * Sorts the device screen into one of six density buckets and keeps the result in a static field
 * that current() returns. initialize must be called first: it reads an integer resource holding a
 * bucket index from 1 to 5 and maps it to a bucket, and if that read throws it instead compares
 * the display metrics scale factor against fixed thresholds. asString gives the lower-case bucket
 * name that other classes use as part of a resource key.
 */
package com.quanerex.android.on.demand.resources.internal.utils;

import android.content.res.Resources;

import java.util.Locale;

import resources.IntegerIds;

public enum ScreenDensity {

    /**
     * Each bucket carries its dots-per-inch value, which getDensity returns.
     */
    LDPI(120),
    MDPI(160),
    HDPI(240),
    XHDPI(320),
    XXHDPI(480),
    XXXHDPI(640);

    /**
     * Density values from {@link android.util.DisplayMetrics}.
     */
    private static final int DENSITY_L = 120;
    private static final int DENSITY_M = 160;
    private static final int DENSITY_H = 240;
    private static final int DENSITY_XH = 320;
    private static final int DENSITY_XXH = 480;
    private static final int DENSITY_XXXH = 640;

    /**
     * Bias values based on what is returned by {@link android.util.DisplayMetrics#density}.
     */
    private static final float THRESHOLD_MDPI = 1.0f;
    private static final float THRESHOLD_HDPI = 1.5f;
    private static final float THRESHOLD_XHDPI = 2.0f;
    private static final float THRESHOLD_XXHDPI = 3.0f;
    private static final float THRESHOLD_XXXHDPI = 3.5f;

    /**
     * Density values read from the density integer resource.
     */
    private static final int MATCH_MDPI = 1;
    private static final int MATCH_HDPI = 2;
    private static final int MATCH_XHDPI = 3;
    private static final int MATCH_XXHDPI = 4;
    private static final int MATCH_XXXHDPI = 5;

    /**
     * Set only by initialize and null until then, which makes current() throw.
     */
    private static ScreenDensity current;

    private int density;

    ScreenDensity(final int density) {
        this.density = density;
    }

    /**
     * Returns the screen density set by {@link #initialize(Resources)}.
     *
     * @return a {@link ScreenDensity} value.
     */
    public static ScreenDensity current() {
        if (current == null) {
            throw new IllegalStateException("Trying to get current screen density without initializing it");
        }
        return current;
    }

    public static void initialize(final Resources resources) {

        try {

            final int closest = resources.getInteger(IntegerIds.resources_dimensionResThreshold);

            // Index values outside 1 to 5, including zero or negatives, fall through to LDPI.
            switch (closest) {
                case MATCH_MDPI:
                    current = MDPI;
                    break;
                case MATCH_HDPI:
                    current = HDPI;
                    break;
                case MATCH_XHDPI:
                    current = XHDPI;
                    break;
                case MATCH_XXHDPI:
                    current = XXHDPI;
                    break;
                case MATCH_XXXHDPI:
                    current = XXXHDPI;
                    break;
                default:
                    current = LDPI;
            }

        } catch (final Exception e) {

            // Falls back to the display metrics when the resource can't be read
            final float density = resources.getDisplayMetrics().density;

            // Checks run from the highest threshold down so the first match wins; a scale of 2.625
            // is below 3.0 but at least 2.0, giving XHDPI, and anything under 1.0 gives LDPI.
            if (density >= THRESHOLD_XXXHDPI) {
                current = XXXHDPI;
            } else if (density >= THRESHOLD_XXHDPI) {
                current = XXHDPI;
            } else if (density >= THRESHOLD_XHDPI) {
                current = XHDPI;
            } else if (density >= THRESHOLD_HDPI) {
                current = HDPI;
            } else if (density >= THRESHOLD_MDPI) {
                current = MDPI;
            } else {
                current = LDPI;
            }
        }
    }

    /**
     * Lower-cases the constant name with an English locale, so XXHDPI becomes xxhdpi regardless of
     * the device language.
     */
    public String asString() {
        return toString().toLowerCase(Locale.ENGLISH);
    }

    public int getDensity() {
        return density;
    }
}
