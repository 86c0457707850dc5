/*
 * Returns the time since boot in whole seconds from elapsedRealtime, which counts deep sleep; for
 * example, 90,500 ms gives 90.
 */
package com.quanerex.android.devices_sdk.devices.features;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Provides the uptime measurement
 */
public class UptimeProvider {
    public Long getUptimeSeconds() {
        // Uptime
        Long uptimeMillis = SystemClock.elapsedRealtime();
        return TimeUnit.MILLISECONDS.toSeconds(uptimeMillis);
    }

}
