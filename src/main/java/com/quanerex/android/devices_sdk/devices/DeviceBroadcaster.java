/*
 * Posts a process-local broadcast through LocalBroadcastManager, so only receivers registered with
 * it in this app for the synced action are notified.
 */
package com.quanerex.android.devices_sdk.devices;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DeviceBroadcaster {

    /**
     * Sends an intent whose action comes from AndroidIdProvider.Companion.getSyncedAction().
     */
    public final static void sendDeviceBroadcast(final Context context) {
        sendBroadcastIntent(context);
    }

    private final static void sendBroadcastIntent(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AndroidIdProvider.Companion.getSyncedAction()));
    }
}
