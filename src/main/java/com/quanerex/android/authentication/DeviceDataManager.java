/*
 * Keeps one process-wide instance that forwards device id, device profile and device signature
 * requests to a DeviceDataSource held in a field. When no source is set, each call records a
 * TrackableException with CrashTracker and falls back: storing is skipped, reads return null, and
 * a signature request is answered at once with a fixed placeholder string.
 */
package com.quanerex.android.authentication;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

public class DeviceDataManager {

    private static DeviceDataManager instance;

    private DeviceDataSource dataSource;

    /**
     * Lazily creates the instance; the class lock makes concurrent first calls share one object.
     */
    public static DeviceDataManager getInstance() {
        synchronized (DeviceDataManager.class) {
            if (instance == null) {
                instance = new DeviceDataManager();
            }
            return instance;
        }
    }

    void setDeviceId(String id) {
        if(dataSource == null) {
            CrashTracker.logException(new TrackableException("No data source is available for getting the device Id"));
        }else{
            dataSource.storeDeviceId(id);
        }
    }

    String getDeviceId() {
        if (dataSource == null) {
            CrashTracker.logException(new TrackableException("No data source is available for getting the device Id"));
            return null;
        } else {
            return dataSource.getDeviceId();
        }
    }

    JsonObject getDeviceProfile(Context context) {

        if (dataSource == null) {
            CrashTracker.logException(new TrackableException("No data source is available for getting the device profile"));
            return null;
        }
        return dataSource.getDeviceProfile(context);
    }

    /**
     * Without a source the callback runs synchronously on the caller's thread, so callers must not
     * assume the signature arrives later.
     */
    void requestDeviceSignature(Context context, DeviceDataSource.SignatureCallback callback) {
        if (dataSource == null) {
            CrashTracker.logException(new TrackableException("No data source is available for getting the device signature"));
            callback.onSignature("no_authentication_source_available");
        } else {
            dataSource.requestDeviceSignature(context, callback);
        }
    }
}
