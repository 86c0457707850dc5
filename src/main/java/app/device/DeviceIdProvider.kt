/*
 * Returns the device id by passing the stored context to MobileDeviceProfileSession.getDeviceId.
 */
package app.device

import android.content.Context
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession

class DeviceIdProvider(private val context: Context) {

    fun getDeviceId(): String {
        return MobileDeviceProfileSession.getDeviceId(context)
    }

}
