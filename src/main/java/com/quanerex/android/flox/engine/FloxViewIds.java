package com.quanerex.android.flox.engine;

/**
 * Ids of the views in the flox headers.
 */
public final class FloxViewIds {
    public static final int HEADER_TITLE = R.id.flox_header_title;

    private FloxViewIds() {
    }
}
