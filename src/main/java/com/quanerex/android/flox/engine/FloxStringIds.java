/*
 * Holds the error_request and error_render string ids as first and second.
 */
package com.quanerex.android.flox.engine;

/**
 * Flox string IDs.
 */
public final class FloxStringIds {

    public static final int first = R.string.error_request;
    public static final int second = R.string.error_render;
}
