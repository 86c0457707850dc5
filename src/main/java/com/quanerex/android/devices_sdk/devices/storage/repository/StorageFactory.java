/*
 * Chooses a KeyValueStore from a TypeStore value. SHARED_PREFERENCES gives a
 * SharedPreferencesStore over the held Context, and LOCAL_STORAGE gives a LocalStorage built on
 * the DeviceIdentityManager instance.
 */
package com.quanerex.android.devices_sdk.devices.storage.repository;

import android.content.Context;

import com.quanerex.android.authentication.localstorage.repository.TypeStore;

import identity.DeviceIdentityManager;

public class StorageFactory {

    private final Context context;

    public StorageFactory(Context context) {
        this.context = context;
    }

    public KeyValueStore createStorage(TypeStore typeOfStorage) {
        if (typeOfStorage == TypeStore.SHARED_PREFERENCES) {
            return new SharedPreferencesStore(context);
        } else if (typeOfStorage == TypeStore.LOCAL_STORAGE) {
            return new LocalStorage(DeviceIdentityManager.getInstance());
        } else {
            // Any other value, including null, fails here instead of returning null.
            throw new IllegalArgumentException("An error occurred getting an object from factory");
        }
    }
}
