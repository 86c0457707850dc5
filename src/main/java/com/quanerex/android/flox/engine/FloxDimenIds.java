/*
 * Holds the flox_hide_snackbar_y dimension resource id as one public constant.
 */
package com.quanerex.android.flox.engine;

/**
 * Flox dimensions IDs.
 */
public final class FloxDimenIds {
    public static final int value = R.dimen.flox_hide_snackbar_y;
}
