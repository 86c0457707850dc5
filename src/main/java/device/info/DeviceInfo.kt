/*
 * Reports whether the manufacturer contains "motorola", ignoring case, and the release is exactly
 * "12".
 */
package device.info

import android.os.Build

class DeviceInfo(
    private val manufacturer: String? = Build.MANUFACTURER,
    private val version: String? = Build.VERSION.RELEASE
) {
    private fun String.isMotorola() = lowercase().contains("motorola")

    fun isMotorolaOnAndroid12(): Boolean {
        // A release of "12.1" does not match.
        return manufacturer?.isMotorola() == true && version == "12"
    }
}
