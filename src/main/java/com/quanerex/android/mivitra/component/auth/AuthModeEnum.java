package com.quanerex.android.mivitra.component.auth;

/**
 * Modes for handling authentication.
 */
public enum AuthModeEnum {
    /**
     * Reordering the constants changes their ordinals, which breaks any mapping that relies on
     * ordinal values.
     */
    NONE, REQUIRED, OPTIONAL;
}
