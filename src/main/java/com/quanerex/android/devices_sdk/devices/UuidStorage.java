/*
 * Reads and writes two uuids under the fixed keys "fsuuid" and "ksuuid" in a KeyValueStore. Reads
 * may block and throw InterruptedException, and writes pass the uuid as the first argument and the
 * key as the second.
 */
package com.quanerex.android.devices_sdk.devices;

import com.quanerex.android.devices_sdk.devices.storage.repository.KeyValueStore;

class UuidStorage {

    private final KeyValueStore storage;

    public UuidStorage (final KeyValueStore storage) {
        this.storage = storage;
    }

    String getFsUuid() throws InterruptedException {
        return storage.getString("fsuuid");
    }

    String getKsUuid() throws InterruptedException {
        return storage.getString("ksuuid");
    }

    void setFsUuid(String uuid) {
        storage.putString(uuid, "fsuuid");
    }

    void setKsUuid(String uuid) {
        storage.putString(uuid, "ksuuid");
    }
}
