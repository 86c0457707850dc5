/*
 * Wraps a Context to answer package questions: permission checks, application and package info
 * lookups, app labels, whether a binder caller is an Instant App, and whether a package belongs to
 * a uid. Each query goes through the stored context's PackageManager or a system service.
 * Instant-app checks for this process are handed to InstantAppDetector, which caches its result
 * per application context.
 */
package app.packages;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import platform.PlatformVersions;

/**
 * Helper for getting application info
 */
public class PackageHelper {

    protected final Context context;

    public PackageHelper(final Context context) {
        this.context = context;
    }

    public int checkPermission(final String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; outside a binder call
        // the caller is this process itself.
        return context.checkCallingOrSelfPermission(permission);
    }

    @ResultIgnorabilityUnspecified
    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @ResultIgnorabilityUnspecified
    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        // Flags 0 asks for no extra metadata; an unknown package throws NameNotFoundException to
        // the caller.
        ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
        return manager.getApplicationLabel(info);
    }

    public boolean isCallerInstantApp() {
        // getCallingUid returns this process's own uid when no binder call is being served, so
        // local calls take the cached path.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppDetector.isInstantApp2(context);
        } else if (PlatformVersions.isAtLeastO()) {
            // Before Android O any foreign caller is reported as not instant; a uid with no name
            // also falls through to false.
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(int uid, String packageName) {
        if (PlatformVersions.isAtLeastKitKat()) {
            try {
                final AppOpsManager appOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOps == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                // checkPackage throws SecurityException when the package does not belong to the
                // uid, which becomes false; a missing AppOps service raises NullPointerException,
                // which is not caught here.
                appOps.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            // Older releases scan the uid's packages; a null name or a null list yields false.
            PackageManager pm = context.getPackageManager();
            String[] packages = pm.getPackagesForUid(uid);
            if (packageName != null && packages != null) {
                for (int i = 0; i < packages.length; i++) {
                    if (packageName.equals(packages[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
