/*
 * String store looked up by key, offering a blocking read and a suspending read; putString takes
 * the value before the key.
 */
package com.quanerex.android.devices_sdk.devices.storage.repository;

import kotlin.coroutines.Continuation;

public interface KeyValueStore {
    void putString(String value, String key);
    String getString(String key) throws InterruptedException;
    Object getStringAsync(String key, Continuation<? super String> continuation);
}
