/*
 * Stand-in for the device's native QR camera, which can't be had here: it is supported only when
 * the setting valdatec.camera.native is true; otherwise the QR screen opens the app's scanner.
 */
package camera

class CameraSupport private constructor() {

    fun isCameraSupported(): Boolean = System.getProperty("valdatec.camera.native").toBoolean()

    companion object {
        fun create() = CameraSupport()
    }
}
