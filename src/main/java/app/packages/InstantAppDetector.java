package app.packages;

import android.content.Context;

import platform.PlatformVersions;

/**
 * Utility for detecting Instant Apps.
 */
public class InstantAppDetector {

    private static Context cachedContext;
    private static Boolean cachedResult;

    /**
     * Provides a quick blocking way to check if the current app is an Instant App. The result is
     * also cached for subsequent calls.
     *
     * @param context The context from your current application or activity
     * @return {@code true} if your app is currently installed as an Instant App
     */
    public static synchronized boolean isInstantApp2(Context context) {
        Context appContext = context.getApplicationContext();
        // Cache hit only when the same application context is passed; any other context recomputes
        // and replaces the cached pair.
        if (cachedContext != null && cachedResult != null && cachedContext == appContext) {
            return cachedResult;
        }
        // Cleared first, so if the lookup below throws, no stale result is kept and the next call
        // retries.
        cachedResult = null;
        if (PlatformVersions.isAtLeastO()) {
            cachedResult = appContext.getPackageManager().isInstantApp();
        } else {
            try {
                // Before O, the presence of this runtime class in the class loader counts as
                // running as an Instant App.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = true;
            } catch (ClassNotFoundException exception) {
                cachedResult = false;
            }
        }
        cachedContext = appContext;
        return cachedResult;
    }
}
