package app.webview.packages

import android.content.Intent

/**
 * Names the packages of the activities that can handle an intent.
 */
interface PackageResolver {
    fun queryActivityPackages(intent: Intent): List<String>
}
