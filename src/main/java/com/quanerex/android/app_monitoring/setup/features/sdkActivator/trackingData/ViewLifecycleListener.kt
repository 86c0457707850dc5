/*
 * Passes the class name of each resumed activity to WebViewPageRegistry.track, and does the same
 * for each resumed fragment hosted by an AppCompatActivity. One instance serves as both the
 * application's activity callbacks and each host's fragment callbacks. When an activity is
 * created, the instance registers itself on that activity's support fragment manager, and fragment
 * events reach it only after that step.
 */
package com.quanerex.android.app_monitoring.setup.features.sdkActivator.trackingData

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.webview.tracking2.WebViewPageRegistry

internal class ViewLifecycleListener : FragmentManager.FragmentLifecycleCallbacks(),
    Application.ActivityLifecycleCallbacks {

    // Fragment lifecycle callback that reports the fragment's class name.
    override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
        super.onFragmentResumed(fragmentManager, fragment)
        WebViewPageRegistry.track(fragment::class.java.name)
    }

    override fun onActivityResumed(activity: Activity) {
        WebViewPageRegistry.track(activity::class.java.name)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (activity is AppCompatActivity) {
            // The true flag also delivers callbacks for child fragments nested at any depth.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
        }
    }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
