/*
 * Wraps two lookups for a Context: one delegates to InstalledPackageChecker.isAvailable, the other
 * reads versionName, null when package info is null.
 */
package com.quanerex.android.mivitra.webkitcomponent.utils

import android.content.Context
import app.availability.InstalledPackageChecker
import info.ApplicationInfoProvider

class AppInfoHelper {

    fun checkDeviceIntegrity(context: Context): Boolean {
        return InstalledPackageChecker().isAvailable(context)
    }

    fun getAppVersionName(context: Context): String? {
        return ApplicationInfoProvider.getPackageInfo(context)?.versionName
    }
}
