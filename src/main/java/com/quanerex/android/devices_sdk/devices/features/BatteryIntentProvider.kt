/*
 * Reads the sticky battery-changed broadcast and caches it for five seconds, so callers within
 * that window share one system query.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BatteryIntentProvider {

    private var cachedIntent: Intent? = null
    private var cachedAtMillis: Long = 0L
    private val cacheDurationMs = 5_000L

    fun getBatteryIntent(ctx: Context): Intent? {
        val now = System.currentTimeMillis()
        // A null cache forces a re-read on every call; otherwise, with a read at 1000 ms, a call
        // at 7000 ms (gap 6000) refreshes and one at 5500 ms reuses it.
        if (cachedIntent == null || now - cachedAtMillis > cacheDurationMs) {
            cachedIntent = ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            cachedAtMillis = now
        }
        return cachedIntent
    }
}
