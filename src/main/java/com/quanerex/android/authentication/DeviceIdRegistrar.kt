/*
 * Passes a given device id to DeviceDataManager for storage.
 */
package com.quanerex.android.authentication

internal class DeviceIdRegistrar(private val deviceProvider: DeviceDataManager) {
    fun registerDeviceId(deviceId: String) {
        deviceProvider.setDeviceId(deviceId)
    }
}
