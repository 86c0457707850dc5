/*
 * Each property is open and re-reads android.os.Build on every access, so a subclass can return
 * other values.
 */
package utils

import android.os.Build

/**
 * Reads the device's build values, so the detectors can be given other ones.
 */
open class BuildInfo {
    open val model: String get() = Build.MODEL
    open val device: String get() = Build.DEVICE
    open val product: String get() = Build.PRODUCT
    open val manufacturer: String get() = Build.MANUFACTURER
    open val hardware: String get() = Build.HARDWARE
    open val brand: String get() = Build.BRAND
    open val board: String get() = Build.BOARD
    open val tags: String? get() = Build.TAGS
    open val sdkVersion: Int get() = Build.VERSION.SDK_INT
    /**
     * These two are the constant version codes R (30) and O (26), not values read from the device.
     */
    open val installSourceInfoMinSdk: Int get() = Build.VERSION_CODES.R
    open val packageInstallerMinSdk: Int get() = Build.VERSION_CODES.O
}
