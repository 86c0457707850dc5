/*
 * Reads the device id held by DeviceDataManager, which may be null.
 */
package com.quanerex.android.authentication

internal class DeviceIdentifier(private val deviceProvider: DeviceDataManager = DeviceDataManager.getInstance()) {
    fun getDeviceId(): String? = deviceProvider.getDeviceId()
}
