package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.devices_sdk.devices.DeviceStorage
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.DeviceIdInterceptor

/**
 * Builds the interceptor around the device id the devices SDK keeps; a missing id sends no header.
 */
internal object DeviceIdInterceptorFactory : (ServiceLocator) -> DeviceIdInterceptor {
    override fun invoke(locator: ServiceLocator) = DeviceIdInterceptor(
        deviceId = DeviceStorage.getDeviceId()
    )
}
