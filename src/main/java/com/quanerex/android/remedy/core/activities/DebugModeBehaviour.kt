/*
 * Adds a hidden debug menu to an activity for switching which backend mode the app's API clients
 * use. Each mode choice writes to DebugPreferences, gives ContextApiClient and
 * ConnectivityApiClient a fresh ContextInterceptor, and moves the tint from the previously
 * selected menu item to the new one. The RRN and mock modes take two steps: the menu opens a
 * dialog, and the choice arrives later through onRrnEntered or onLevelChosen, which rely on
 * selectedItemPosition having been set when the menu item was tapped. Production items are
 * revealed either by a device shake, detected from accelerometer events registered in onCreate and
 * onResume and unregistered in onPause, or by tapping the Android version item seven times.
 */
package com.quanerex.android.remedy.core.activities

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import behaviours.ActivityBehaviour
import com.quanerex.android.remedy.challenges.fragments.MockModeLevelsFragment
import com.quanerex.android.remedy.challenges.fragments.RRNDialogFragment
import com.quanerex.android.remedy.core.networking.ConnectivityApiClient
import com.quanerex.android.remedy.core.networking.ContextApiClient
import interceptor.ContextInterceptor
import resources.R
import app.remedy.utils.DebugPreferences
import app.remedy.utils.MenuTitleColors
import kotlin.math.sqrt

internal class DebugModeBehaviour private constructor() : ActivityBehaviour(), RRNDialogFragment.RrnListener,
    MockModeLevelsFragment.LevelListener {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DebugModeBehaviour> = ParcelCreator()

        fun createInstance(): ActivityBehaviour = DebugModeBehaviour()

        /**
         * Weight kept from the previous smoothed value on each sensor event; with 0.9, a one-off
         * jump of 20 followed by steady readings decays to 18, then 16.2.
         */
        private const val internalXMovingAverage = 0.9f

        private const val eventsValuesXPositionIndex = 0

        private const val eventsValuesYPositionIndex = 1

        private const val eventsValuesZPositionIndex = 2

        /**
         * Threshold on the smoothed change in magnitude, in the same m/s² units as the sensor
         * values; the check is strictly greater than.
         */
        private const val minimumSensitivityForShakeTrigger = 15

        /**
         * Passed as the rate argument of registerListener in both onCreate and onResume.
         */
        private const val accuracyConcession = 3

        private const val earthStandardGravity = SensorManager.GRAVITY_EARTH
    }

    private var menu: Menu? = null
    /**
     * Snapshot of environment taken at the start of each onOptionsItemSelected; the dialog
     * callbacks later use it as the item to un-tint, so it must be set before a dialog opens.
     */
    private var selectedItemPosition = 0

    // Menu position of the selected environment
    private var environment: Int = 2

    /**
     * Counts taps on the Android version item; only the exact count of 7 reveals the hidden items,
     * and later taps keep counting with no effect.
     */
    private var clickAndroidVersion = 0

    /**
     * Smoothed change in the raw magnitude of the acceleration vector, gravity included; it starts
     * at 0, and a device at rest, whose magnitude stays near gravity, keeps it near 0.
     */
    private var accelerationWithoutGravity = 0f
    /**
     * Both start at standard gravity so the first event from a resting device gives a delta near 0
     * instead of about 9.8.
     */
    private var currentAccelerationWithoutGravity = earthStandardGravity
    private var previousAccelerationWithoutGravity = earthStandardGravity

    /**
     * Set in onCreate; calling onPause or onResume before that throws because the property is
     * lateinit.
     */
    private lateinit var sensorManager: SensorManager

    private val sensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(sensorEvent: SensorEvent) {
            // Fires on every event while the smoothed value stays above the threshold;
            // updateMenuVisibility only sets fixed visibility values, so repeated calls change
            // nothing further.
            if (isShakeDetected(sensorEvent)) {
                updateMenuVisibility()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            // Accuracy changes are not used.
        }
    }

    private fun isShakeDetected(event: SensorEvent): Boolean {
        val values = event.values
        val x = values[eventsValuesXPositionIndex]
        val y = values[eventsValuesYPositionIndex]
        val z = values[eventsValuesZPositionIndex]
        previousAccelerationWithoutGravity = currentAccelerationWithoutGravity
        // Magnitude of (x, y, z); for a resting phone this is close to earthStandardGravity.
        currentAccelerationWithoutGravity = sqrt(x * x + y * y + z * z)
        val delta = currentAccelerationWithoutGravity - previousAccelerationWithoutGravity
        // Example: at rest the value is about 0; a reading of magnitude 30 gives delta 30 - 9.81 =
        // 20.19 and a value of 20.19, above 15, so a shake is reported; if the next reading drops
        // back to 9.81, the value becomes 20.19 * 0.9 - 20.19 ≈ -2.02.
        this.accelerationWithoutGravity = this.accelerationWithoutGravity * internalXMovingAverage + delta
        return this.accelerationWithoutGravity > minimumSensitivityForShakeTrigger
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Installs interceptors built for the current context on both shared clients as soon as
        // the behaviour is created, before any mode is picked.
        ContextApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
        ConnectivityApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))

        // The result is cast to a non-null SensorManager, so a null context or a missing service
        // throws here.
        sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        sensorManager.registerListener(
            sensorListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            accuracyConcession
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?): Boolean {
        inflater?.inflate(R.menu.debug_menu, menu)
        // Kept for later lookups; while it is null, visibility changes do nothing and the tinting
        // calls below throw.
        this.menu = menu
        return super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        selectedItemPosition = environment

        when {
            item.itemId == R.id.debug_rrn_item -> {
                // The mode does not change here; RRNDialogFragment reports back through
                // onRrnEntered.
                val dialog = RRNDialogFragment(this)
                activity?.supportFragmentManager?.let {
                    dialog.show(it, DebugModeBehaviour::class.java.simpleName)
                }
            }
            item.itemId == R.id.debug_mock_item -> {
                // The mode does not change here; the chosen level arrives through onLevelChosen.
                val dialog = MockModeLevelsFragment(this)
                activity?.supportFragmentManager?.let {
                    dialog.show(it, DebugModeBehaviour::class.java.simpleName)
                }
            }
            item.itemId == R.id.debug_sandbox_item -> {
                // Un-tints the item at the previous position and tints the tapped one; the !!
                // throws if the options menu has not been created yet.
                MenuTitleColors.tintMenuTitles(menu?.getItem(selectedItemPosition)!!, item)
                // Values assigned across these branches and the two dialog callbacks are 0 RRN, 1
                // mock, 2 sandbox, 3 compliant sandbox, 4 production and 5 compliant production.
                environment = 2
                // The mode is stored before the interceptors are rebuilt, the same order used by
                // every mode change in this class.
                DebugPreferences.from(context as Context).setMode("sandbox")
                ContextApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
                ConnectivityApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
            }
            item.itemId == R.id.debug_compliant_sandbox_item -> {
                MenuTitleColors.tintMenuTitles(menu?.getItem(selectedItemPosition)!!, item)
                environment = 3
                DebugPreferences.from(context as Context).setMode("iv_compliant_sandbox")
                ContextApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
                ConnectivityApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
            }
            item.itemId == R.id.debug_production_item -> {
                MenuTitleColors.tintMenuTitles(menu?.getItem(selectedItemPosition)!!, item)
                environment = 4
                DebugPreferences.from(context as Context).setMode("production")
                ContextApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
                ConnectivityApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
            }
            item.itemId == R.id.debug_compliant_production_item -> {
                MenuTitleColors.tintMenuTitles(menu?.getItem(selectedItemPosition)!!, item)
                environment = 5
                DebugPreferences.from(context as Context).setMode("iv_compliant_production")
                ContextApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
                ConnectivityApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
            }
            item.itemId == R.id.android_version_item -> {
                clickAndroidVersion = clickAndroidVersion.inc()
                // Exactly the seventh tap reveals the production items and hides this version
                // item.
                if (clickAndroidVersion == 7) {
                    updateMenuVisibility()
                }
                // Posted so the options menu reopens after the current selection has closed it,
                // letting the user keep tapping.
                Handler().post {
                    activity?.openOptionsMenu()
                }
            }
        }

        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Stops sensor delivery while paused; onResume registers the listener again.
        sensorManager.unregisterListener(sensorListener)
        super.onPause()
    }

    override fun onLevelChosen(level: Int) {
        val oldSelectedItemPosition = selectedItemPosition
        // Uses the position captured when the dialog's menu item was tapped, not the current
        // environment.
        val oldItem = menu?.getItem(oldSelectedItemPosition)
        val newOption = menu?.findItem(R.id.debug_mock_item)
        MenuTitleColors.tintMenuTitles(oldItem!!, newOption!!)
        environment = 1
        DebugPreferences.from(context as Context).setMode("mock")
        // The level is stored alongside the mock mode before the interceptors are rebuilt.
        DebugPreferences.from(context as Context).setLevel(level)
        ContextApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
        ConnectivityApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
    }

    override fun onRrnEntered(userRRN: String) {
        val oldSelectedItemPosition = selectedItemPosition
        val oldItem = menu?.getItem(oldSelectedItemPosition)
        val newOption = menu?.findItem(R.id.debug_rrn_item)
        MenuTitleColors.tintMenuTitles(oldItem!!, newOption!!)
        environment = 0
        DebugPreferences.from(context as Context).setMode("rester")
        DebugPreferences.from(context as Context).setResterRrn(userRRN)
        ContextApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
        ConnectivityApiClient.getInstance().setInterceptor(ContextInterceptor(context as Context))
    }

    override fun onResume() {
        super.onResume()
        sensorManager.registerListener(
            sensorListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            accuracyConcession
        )
    }

    private fun updateMenuVisibility() {
        menu?.findItem(R.id.debug_compliant_production_item)?.isVisible = true
        menu?.findItem(R.id.debug_production_item)?.isVisible = true
        menu?.findItem(R.id.android_version_item)?.isVisible = false
    }

    /**
     * Writes and reads a single fixed int only, so no field survives parceling: a restored
     * instance starts with environment 2, zero taps, no menu and no sensor manager.
     */
    class ParcelCreator : Parcelable.Creator<DebugModeBehaviour> {
        override fun createFromParcel(parcel: Parcel): DebugModeBehaviour {
            parcel.readInt()
            return DebugModeBehaviour()
        }

        override fun newArray(size: Int) = arrayOfNulls<DebugModeBehaviour>(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
