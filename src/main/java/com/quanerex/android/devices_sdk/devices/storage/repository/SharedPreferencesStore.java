/*
 * Implements KeyValueStore with a private SharedPreferences file named "authenticationLib". Writes
 * are applied asynchronously, and reads of absent keys give null.
 */
package com.quanerex.android.devices_sdk.devices.storage.repository;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;

public class SharedPreferencesStore implements KeyValueStore {

    private final android.content.SharedPreferences preferences;

    /**
     * Package-private, so instances are created by same-package code such as StorageFactory.
     */
    SharedPreferencesStore(Context context) {
        preferences = context.getSharedPreferences("authenticationLib", Context.MODE_PRIVATE);
    }

    @Override
    public void putString(String value, String key) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key) {
        // Returns null when the key was never stored.
        return preferences.getString(key, null);
    }

    @Override
    public Object getStringAsync(String key, Continuation<? super String> continuation) {
        throw new UnsupportedOperationException("Not implemented");
    }

}
