package com.quanerex.android.devices_sdk.devices.features

import android.os.Build

/**
 * The device's SDK level.
 */
object SdkVersionProvider {
    @JvmStatic
    fun getSdkInt(): Int = Build.VERSION.SDK_INT
}
