/*
 * Reads an installed package's version name and version code through the package manager of a
 * weakly held context. It returns null when the context was collected, the package can't be read,
 * or the package has no version name.
 */
package app.util.callback

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

@SuppressLint("NewApi")
internal fun resolveAppVersion(appContext: ContextHolder?, appId: String): AppVersion? {
    val context = appContext?.getContext() ?: return null

    val packageInfo = getPackageInfo(context, appId) ?: return null
    val packageVersionName = packageInfo.versionName ?: return null
    // From API 28 the long version code is used, and below it the older int code; both become
    // strings.
    val packageVersionCode = if (getSdkVersion() >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode.toString()
    } else {
        packageInfo.versionCode.toString()
    }

    return AppVersion(
        versionName = packageVersionName,
        versionCode = packageVersionCode,
    )
}

/**
 * Returns the package info for the given package name, or null if it can't be read.
 */
@SuppressLint("NewApi")
private fun getPackageInfo(context: Context, appId: String): PackageInfo? = try {
    val packageManager = context.packageManager
    if (getSdkVersion() >= 33) {
        packageManager.getPackageInfo(
            appId,
            PackageManager.PackageInfoFlags.of(0),
        )
    } else {
        packageManager.getPackageInfo(appId, 0)
    }
} catch (e: Exception) {
    // Any lookup failure, such as an unknown package name, yields null instead of throwing.
    null
}

internal fun getSdkVersion() = Build.VERSION.SDK_INT
