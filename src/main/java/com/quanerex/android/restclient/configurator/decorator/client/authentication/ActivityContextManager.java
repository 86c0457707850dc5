/*
 * Remembers the most recently seen activity so code that has no activity reference can still fetch
 * one. A single static callbacks object must be registered with the Application; every create,
 * start or resume replaces a static weak reference, which getCurrentActivity reads.
 */
package com.quanerex.android.restclient.configurator.decorator.client.authentication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

final class ActivityContextManager {

    /**
     * Weak, so holding it never keeps an activity alive; it stays null until the first callback
     * arrives.
     */
    private static WeakReference<Activity> activityRef = null;

    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
                    setActivityRef(new WeakReference<>(activity));
                }

                @Override
                public void onActivityStarted(final Activity activity) {
                    setActivityRef(new WeakReference<>(activity));
                }

                @Override
                public void onActivityResumed(final Activity activity) {
                    setActivityRef(new WeakReference<>(activity));
                }

                // Pause, stop and destroy leave the reference untouched, so the last activity
                // stays current until a newer one arrives or it is garbage-collected.
                @Override
                public void onActivityPaused(final Activity activity) {}

                @Override
                public void onActivityStopped(final Activity activity) {}

                @Override
                public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {}

                @Override
                public void onActivityDestroyed(final Activity activity) {}
            };

    static void setActivityRef(final WeakReference<Activity> activityRef) {
        ActivityContextManager.activityRef = activityRef;
    }

    /** Callbacks that keep track of the current activity */
    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public static Activity getCurrentActivity() {
        // Returns null both before any activity has been recorded and after the recorded one has
        // been collected.
        return (activityRef != null && activityRef.get() != null) ? activityRef.get() : null;
    }
}
