/*
 * Enables developer mode and opens its home screen when the device is shaken. start stores the
 * context, registers an accelerometer listener, enables developer mode in the repository and then
 * shows a hint. After that, each shake with cached rows in the repository clears the flag and
 * launches HomeDeveloperModeActivity. addFeatures copies registry rows into the repository, and
 * stop removes the listener.
 */
package devmode

import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Toast
import app.devmode.DeveloperModeRepository
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import com.quanerex.android.developer_mode.ui.activities.HomeDeveloperModeActivity
import res2.StringIds
import shake.ShakeDetector
import shake.ShakeListener

internal class DeveloperModeShakePresenter(
    private val repository: DeveloperModeRepository
) : DeveloperModeHandler, ShakeListener {

    private lateinit var sensorManager: SensorManager
    private var sensor: Sensor? = null
    private var shakeListener: ShakeDetector? = null
    private lateinit var context: Context

    override fun addFeatures(features: Set<DeveloperModeFeature>) {
        features.forEach { feature ->
            DeveloperModeRegistry.getRow(feature)?.let {
                repository.updateRow(it)
            }
        }
        // Adds the Developer Mode row after the feature rows on every call, even when the set is
        // empty.
        repository.updateRow(DeveloperModeRow(name = "Developer Mode", status = false))
    }

    override fun start(context: Context) {
        this.context = context
        registerShakeListener()
        repository.setDeveloperModeEnabled(true)
        showShakeHint()
    }

    /**
     * Needs start to have run first, because context is lateinit. The cast requires that context
     * to be an Application, and FLAG_ACTIVITY_NEW_TASK is set because an Application is not an
     * Activity.
     */
    override fun onShake(count: Int) {
        if (repository.hasCachedRows()) {
            repository.setDeveloperModeEnabled(false)
            (context as Application).startActivity(
                Intent(context, HomeDeveloperModeActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun stop() {
        unregisterShakeListener()
    }

    private fun registerShakeListener() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensor = accelerometer
        accelerometer?.let {
            shakeListener = ShakeDetector(this)
            sensorManager.registerListener(shakeListener, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    private fun unregisterShakeListener() {
        // Does nothing when no accelerometer was found, because shakeListener stays null in that
        // case.
        shakeListener?.let { sensorManager.unregisterListener(it) }
    }

    private fun showShakeHint() {
        if (repository.isDeveloperModeEnabled()) {
            Toast.makeText(
                context,
                context.getString(StringIds.shakeHint),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
