package info

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * The installed package's info for the running app, or null when the package manager has none.
 */
object ApplicationInfoProvider {
    fun getPackageInfo(context: Context): PackageInfo? =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
}
