/*
 * Reads battery level, charging state and USB plug state from an intent supplied by
 * BatteryIntentProvider. Each call fetches a fresh intent and returns null when none is available.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.content.Context
import android.content.Intent
import android.os.BatteryManager

class BatteryStatusProvider(
    ctx: Context,
    private val batteryIntentProvider: BatteryIntentProvider
) {
    private val appContext: Context = ctx.applicationContext

    fun getBatteryLevel(): Int? {
        val batteryStatus: Intent = batteryIntentProvider.getBatteryIntent(appContext)
            ?: return null

        val level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // The percentage is level over scale, so a level of 45 on a scale of 50 gives 90.
        return (level * 100 / scale.toFloat()).toInt()
    }

    fun isCharging(): Boolean? {
        val batteryStatus: Intent = batteryIntentProvider.getBatteryIntent(appContext)
            ?: return null

        val status: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A full battery counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
    }

    fun isPluggedIn(): Boolean? {
        val batteryStatus: Intent = batteryIntentProvider.getBatteryIntent(appContext)
            ?: return null

        val chargePlug: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        // Only USB counts, so AC or wireless plugs return false.
        return chargePlug == BatteryManager.BATTERY_PLUGGED_USB
    }
}
