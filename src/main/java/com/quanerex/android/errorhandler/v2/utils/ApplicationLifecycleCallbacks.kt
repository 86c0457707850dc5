package com.quanerex.android.errorhandler.v2.utils

import android.app.Activity

/**
 * Helper class for receiving callbacks about when the app goes to the foreground or background.
 * Foreground means that the app is visible, it does not mean that it's in focus.
 */
abstract class ApplicationLifecycleCallbacks : DefaultActivityLifecycleCallback {

    /**
     * This counts activities that have started but not yet stopped. Zero means the app is in the
     * background.
     */
    private var activityCount = 0

    override fun onActivityStarted(activity: Activity) {
        // This is checked before incrementing, so only the 0 to 1 change fires. Switching
        // activities keeps the count above zero.
        if (activityCount == 0) {
            onAppForegrounded()
        }
        activityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        activityCount--
        if (activityCount == 0) {
            onAppBackgrounded()
        }
    }

    abstract fun onAppForegrounded()

    abstract fun onAppBackgrounded()
}
