package com.quanerex.android.networking;

/**
 * Stands for "no response type given" in call annotations.
 */
public final class NoClass {

    private NoClass() {
    }
}
