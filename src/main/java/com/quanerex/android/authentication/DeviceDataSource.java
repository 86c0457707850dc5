/*
 * Supplies device id storage, a JSON device profile and a device signature that is delivered
 * through SignatureCallback rather than returned.
 */
package com.quanerex.android.authentication;

import android.content.Context;

import com.google.gson.JsonObject;

public interface DeviceDataSource {

    interface SignatureCallback {
        void onSignature(String signature);
    }

    String getDeviceId();
    void storeDeviceId(String deviceId);
    JsonObject getDeviceProfile(Context context);
    void requestDeviceSignature(Context context, SignatureCallback callback);
}
