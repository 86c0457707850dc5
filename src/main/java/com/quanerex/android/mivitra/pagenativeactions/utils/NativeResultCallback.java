package com.quanerex.android.mivitra.pagenativeactions.utils;

/**
 * A callback for receiving results from a Native Capability.
 *
 */
public interface NativeResultCallback {

    void onResult(String value);

    void onCancel();
}
