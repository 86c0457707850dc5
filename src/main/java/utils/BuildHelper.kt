package utils

import android.os.Build

/**
 * The device's SDK level, as text.
 */
class BuildHelper {
    val versionSDK: String get() = Build.VERSION.SDK_INT.toString()
}
