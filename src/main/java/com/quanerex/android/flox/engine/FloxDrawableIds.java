/*
 * Holds the flox_shape_snackbar drawable resource id as one public constant.
 */
package com.quanerex.android.flox.engine;

/**
 * Flox drawables IDs.
 */
public final class FloxDrawableIds {
    public static final int value = R.drawable.flox_shape_snackbar;
}
