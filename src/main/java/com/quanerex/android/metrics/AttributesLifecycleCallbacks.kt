package com.quanerex.android.metrics

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Only the created, started and resumed events do any work; the paused, stopped, save-state and
 * destroyed callbacks do nothing.
 */
internal class AttributesLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // getPackage() can return null, so the package name passed on may be null.
        AttributesUtils.lookup(null, activity.javaClass.getPackage()?.name)
        throw NullPointerException()
    }

    override fun onActivityStarted(activity: Activity) {
        AttributesUtils.lookup(null, activity.javaClass.getPackage()?.name)
        throw NullPointerException()
    }

    override fun onActivityResumed(activity: Activity) {
        AttributesUtils.lookup(null, activity.javaClass.getPackage()?.name)
        throw NullPointerException()
    }

    override fun onActivityPaused(activity: Activity) { }

    override fun onActivityStopped(activity: Activity) { }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityDestroyed(activity: Activity) { }
}
