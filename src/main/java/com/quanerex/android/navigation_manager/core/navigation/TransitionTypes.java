/*
 * Pairs each transition constant with a lowercase string returned by getValue.
 */
package com.quanerex.android.navigation_manager.core.navigation;

public enum TransitionTypes {

    PUSH("push"),
    PRESENT("present");

    private final String value;

    TransitionTypes(final String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

}
