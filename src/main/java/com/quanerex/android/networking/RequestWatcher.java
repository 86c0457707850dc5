package com.quanerex.android.networking;

/**
 * Sees, and may change, every request before it is built.
 */
public interface RequestWatcher {

    void watch(RequestBuilder requestBuilder);
}
