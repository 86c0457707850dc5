/*
 * Builds small JSON strings describing the app, the device and the OS. The app object is filled
 * from the two package-manager lookups defined here. Each lookup falls back to "unknown" when it
 * fails. Each JSON builder catches JSONException, reports it to CrashTracker, and still returns
 * whatever the object held at that point. Nothing is cached, so every call queries the package
 * manager or Build again.
 */
package com.quanerex.android.mivitra.webkitcomponent.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemInfo {

    private static final String KEY_ID = "id";

    private static final String KEY_VERSION = "version";

    private static final String KEY_NAME = "name";

    private static final String UNKNOWN = "unknown";

    public static String getAppInfo(final Context context) {

        JSONObject app = new JSONObject();

        try {
            // The id key holds the app's display label from getAppName, not the package name.
            app.put(KEY_ID, getAppName(context));
            app.put(KEY_VERSION, getVersionName(context));

        } catch (JSONException e) {
            CrashTracker
                .logException(new TrackableException("Exception while obtaining the application info", e));
        }

        return app.toString();
    }

    public static String getAppName(final Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;

        try {
            // Looks the package up by the name from the context's own ApplicationInfo. If the
            // lookup throws NameNotFoundException, ai stays null and the label falls back below.
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            CrashTracker.logException(new TrackableException("Package not found.", e));
            // last answer is 'unknown'
        }

        return (String) (ai != null ? pm.getApplicationLabel(ai) : UNKNOWN);

    }

    public static String getDeviceInfo() {
        JSONObject device = new JSONObject();

        try {
            // Build.ID is the build identifier and Build.MODEL is the device model name, giving
            // {"id":..., "name":...}.
            device.put(KEY_ID, Build.ID);
            device.put(KEY_NAME, Build.MODEL);
        } catch (JSONException e) {
            CrashTracker.logException(new TrackableException("Exception while obtaining the device info", e));
        }

        return device.toString();
    }


    public static String getOsInfo() {

        JSONObject os = new JSONObject();
        try {
            // The id is always the literal "android". The version comes from getOsVersion.
            os.put(KEY_ID, "android");
            os.put(KEY_VERSION, getOsVersion());
        } catch (JSONException e) {
            CrashTracker.logException(new TrackableException("Exception while obtaining the OS_KEY info", e));
        }

        return os.toString();
    }

    public static String getVersionName(final Context context) {
        String version = "";
        try {
            // Any exception is caught here, including a missing package, so the method itself
            // never throws.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final Exception e) {
            CrashTracker
                .logException(new TrackableException("Exception while obtaining the version name", e));
        }
        // A null or empty versionName becomes "unknown". For example, an app with no versionName
        // set reports {"version":"unknown"} in getAppInfo.
        return TextUtils.isEmpty(version) ? UNKNOWN : version;
    }


    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
