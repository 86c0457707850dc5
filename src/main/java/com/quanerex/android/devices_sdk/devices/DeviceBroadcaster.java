package com.quanerex.android.devices_sdk.devices;

import android.content.Context;
import android.content.Intent;

import r0.a_2;

public final class DeviceBroadcaster {

    /**
     * Sends an intent whose action comes from AndroidIdProvider.Companion.getSyncedAction().
     */
    public final static void sendDeviceBroadcast(final Context context) {
        sendBroadcastIntent(context);
    }

    private final static void sendBroadcastIntent(Context context) {
        a_2.b(context).c(new Intent(AndroidIdProvider.Companion.getSyncedAction()));
    }
}
