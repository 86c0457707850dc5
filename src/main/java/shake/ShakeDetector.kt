/*
 * Turns accelerometer readings into counted shakes for a listener. Each reading is scaled into
 * units of gravity. A reading above 2.7 g counts as a shake unless it comes within 500 ms of the
 * last counted shake. After more than 3 s without a shake, the count starts again at 1.
 */
package shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

internal class ShakeDetector(private val shakeListener: ShakeListener) : SensorEventListener {
    private var lastShakeTime: Long = 0
    private var shakeCount = 0

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH

        // gForce will be close to 1 when there is no movement.
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            val now = System.currentTimeMillis()
            // Example: shakes at 1000 ms and 1300 ms count only once, since 1000 + 500 > 1300.
            if (lastShakeTime + SHAKE_SLOP_TIME_MS > now) {
                return
            }
            // Example: a shake at 1000 ms and another at 5000 ms are 4000 ms apart, so the
            // listener gets 1 again.
            if (lastShakeTime + SHAKE_COUNT_RESET_TIME_MS < now) {
                shakeCount = 0
            }
            lastShakeTime = now
            shakeCount++
            shakeListener.onShake(shakeCount)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit

    companion object {
        private const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        private const val SHAKE_SLOP_TIME_MS = 500
        private const val SHAKE_COUNT_RESET_TIME_MS = 3000
    }
}
