/*
 * Implements PackageResolver by asking PackageManager which activities can handle an intent and
 * returning each one's package name, in query order.
 */
package app.webview.packages

import android.content.Intent
import android.content.pm.PackageManager

class PackageManagerResolver(private val packageManager: PackageManager) : PackageResolver {
    /**
     * Duplicates are kept: two matching activities from one package give that name twice.
     */
    override fun queryActivityPackages(intent: Intent): List<String> =
        packageManager
            .queryIntentActivities(intent, NO_FLAGS)
            .map { it.activityInfo.packageName }

    companion object {
        private const val NO_FLAGS = 0
    }
}
