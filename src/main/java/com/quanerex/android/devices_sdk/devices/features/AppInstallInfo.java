/*
 * Reads two facts about the running app from the PackageManager: the seconds since it was first
 * installed, and which package installed it. The installer lookup picks InstallSourceInfo or the
 * older getInstallerPackageName by comparing BuildInfo's SDK version with its minimum. It turns
 * null results and failures into fixed marker strings. A found installer, or its null marker, is
 * cached in the instance so that later calls skip the PackageManager.
 */
package com.quanerex.android.devices_sdk.devices.features;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import utils.BuildInfo;

public class AppInstallInfo {

    private final transient Context context;
    private final BuildInfo buildInfo;
    /**
     * Set only on the two paths that reach a result; the missing-source-info and error strings are
     * never stored, so those cases query again on the next call.
     */
    private String installerPackageCache;

    public AppInstallInfo(final Context context, final BuildInfo buildInfo) {
        this.context = context;
        this.buildInfo = buildInfo;
    }

    public Long getInstallAgeSeconds() {

        Long ageInSeconds;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // Installation date
            Long installationDate = packageInfo.firstInstallTime;
            // Current date
            Calendar now = Calendar.getInstance();
            // Example: installed at 1,000,000 ms with now at 1,090,500 ms gives 90,500 ms, which
            // is truncated to 90 seconds.
            ageInSeconds = TimeUnit.MILLISECONDS.toSeconds(now.getTimeInMillis() - installationDate);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // A missing own package or any runtime failure is reported as null rather than thrown.
            ageInSeconds = null;
        }
        return ageInSeconds;
    }

    @SuppressLint("NewApi")
    public String getInstallerPackageName() {

        if (installerPackageCache != null) {
            return installerPackageCache;
        }

        try {

            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();

            if (packageManager != null && packageName != null) {

                // At or above BuildInfo's threshold, the initiating package from InstallSourceInfo
                // is used; below it, the older installer call is used.
                if (buildInfo.getSdkVersion() >= buildInfo.getInstallSourceInfoMinSdk()) {
                    InstallSourceInfo installSourceInfo = packageManager.getInstallSourceInfo(packageName);
                    if (installSourceInfo != null) {
                        installerPackageCache = installSourceInfo.getInitiatingPackageName();
                        if (installerPackageCache == null) {
                            installerPackageCache = "package-manager.null-initiating-package";
                        }
                        return installerPackageCache;
                    }
                    // Returned without caching, so a later call retries the lookup.
                    return "package-manager.missing-source-info";
                } else {
                    installerPackageCache = packageManager.getInstallerPackageName(packageName);
                    if (installerPackageCache == null) {
                        installerPackageCache = "package-manager.null-installer-package";
                    }
                    return installerPackageCache;
                }
            }

        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            // Expected lookup failures return the error marker quietly, while any other exception
            // is also logged to CrashTracker before returning the same marker.
            return "package-manager.error";
        } catch (Exception t) {
            CrashTracker.logException(new TrackableException("Couldn't get the installer of the app, ", t));
            return "package-manager.error";
        }
        // Reached only when getPackageManager or getPackageName gave null; the caller gets null,
        // which is not cached.
        return null;
    }
}
