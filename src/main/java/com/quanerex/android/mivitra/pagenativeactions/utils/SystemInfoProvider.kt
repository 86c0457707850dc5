/*
 * Builds small JSON strings that describe the app, the device and the OS. Each getter falls back
 * to "unknown" or skips the value instead of throwing, and it logs each caught exception to
 * CrashTracker. getAppInfo combines getAppName and getAppVersion.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import org.json.JSONException
import org.json.JSONObject

class SystemInfoProvider {

    /**
     * A null context gives {"id":"unknown","version":"unknown"}. The id is the app's visible
     * label, not its package name.
     */
    fun getAppInfo(context: Context?): String {
        val appInfo = JSONObject()

        try {
            appInfo.put(
                "id",
                context?.let {
                    getAppName(it)
                } ?: "unknown"
            )
            appInfo.put(
                "version",
                context?.let {
                    getAppVersion(it)
                } ?: "unknown"
            )
        } catch (exception: JSONException) {
            CrashTracker.logException(
                TrackableException(
                    "Exception while obtaining the application info",
                    exception
                )
            )
        }
        // If put fails, the JSON returned holds only the keys added before the failure.
        return appInfo.toString()
    }

    /**
     * Get the application name, localized, respecting the language used on the device.
     */
    fun getAppName(context: Context): String {
        val pm = context.packageManager
        var ai: ApplicationInfo? = null
        try {
            // Looks up the app's own package. If that fails, ai stays null and the result is
            // "unknown".
            ai = pm.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (exception: PackageManager.NameNotFoundException) {
            CrashTracker.logException(TrackableException("Package not found.", exception))
        }
        return (if (ai == null) "unknown" else pm.getApplicationLabel(ai)) as String
    }

    /**
     * Returns the build ID and the device model, for example
     * {"id":"<Build.ID>","name":"<Build.MODEL>"}.
     */
    fun getDeviceInfo(): String {
        val deviceInfo = JSONObject()
        try {
            deviceInfo.put("id", Build.ID)
            deviceInfo.put("name", Build.MODEL)
        } catch (exception: JSONException) {
            CrashTracker.logException(
                TrackableException(
                    "Exception while obtaining the device info",
                    exception
                )
            )
        }
        return deviceInfo.toString()
    }

    fun getOsInfo(): String {
        val osInfo = JSONObject()
        try {
            // The id is always the literal "android"; the version is the release string from
            // getOsVersion.
            osInfo.put("id", "android")
            osInfo.put("version", getOsVersion())
        } catch (exception: JSONException) {
            CrashTracker.logException(
                TrackableException("Exception while obtaining the OS_KEY info", exception)
            )
        }
        return osInfo.toString()
    }

    /**
     * Any exception is caught and logged. A null or empty versionName gives "unknown".
     */
    fun getAppVersion(context: Context): String {
        var versionName = ""
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        } catch (exception: Exception) {
            CrashTracker.logException(
                TrackableException(
                    "Exception while obtaining the version name",
                    exception
                )
            )
        }
        return if (TextUtils.isEmpty(versionName)) "unknown" else versionName
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    companion object
}
