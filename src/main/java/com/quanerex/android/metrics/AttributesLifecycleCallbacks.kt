/*
 * Activity lifecycle callbacks that pass a null first argument and the activity's package name to
 * MetricsUtils.lookup when an activity is created, started or resumed. Pausing, stopping, saving
 * state and destruction do nothing.
 */
package com.quanerex.android.metrics

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class AttributesLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // getPackage() can return null, and the safe call then passes null instead of throwing.
        MetricsUtils.lookup(null, activity.javaClass.getPackage()?.name)
    }

    override fun onActivityStarted(activity: Activity) {
        MetricsUtils.lookup(null, activity.javaClass.getPackage()?.name)
    }

    override fun onActivityResumed(activity: Activity) {
        MetricsUtils.lookup(null, activity.javaClass.getPackage()?.name)
    }

    override fun onActivityPaused(activity: Activity) { }

    override fun onActivityStopped(activity: Activity) { }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityDestroyed(activity: Activity) { }
}
