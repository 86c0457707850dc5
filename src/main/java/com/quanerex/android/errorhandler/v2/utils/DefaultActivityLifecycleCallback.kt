/*
 * Supplies empty bodies for the created, resumed, paused, stopped, save-state and destroyed
 * callbacks. onActivityStarted has no body here, so implementers must still provide it.
 */
package com.quanerex.android.errorhandler.v2.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface DefaultActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Empty, so subclasses can call super here without effect.
     */
    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
