package com.quanerex.android.pdfviewer.model;

import android.net.NetworkInfo;

/**
 * Posted when the device's connectivity changes; a null network means none is active.
 */
public class ConnectivityChangeEvent {

    private final NetworkInfo networkInfo;

    public ConnectivityChangeEvent(final NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }
}
