/*
 * Decides whether a URI should open in webkit. The host must be the legacy webview host, and the
 * webkit-engine parameter must be 2 or absent. If a wk2-android-version parameter is given, the
 * app version must be at least that value. A null URI fails the host check.
 */
package app.webview.url

import android.content.Context
import android.net.Uri
import app.version.AppsVersion
import app.version.VersionChecker

class WebkitVersionChecker {
    fun shouldUseWebkit(applicationContext: Context, uri: Uri?): Boolean {
        val engine = uri?.getQueryParameter(WEBKIT_ENGINE)
        // For example, host webview with webkit-engine=1 is rejected, while the same URI with no
        // engine parameter passes this check.
        val schemeValid = uri?.host == HOST_LEGACY && (engine == VERSION_2 || engine == null)
        return schemeValid && isSupportedVersion(applicationContext, uri)
    }

    private fun isSupportedVersion(context: Context, uri: Uri?): Boolean {
        val wk2AndroidVersion = uri?.getQueryParameter(MIN_VERSION)
        // No minimum parameter means supported; an app version that cannot be read is compared as
        // 0.0.0.
        return wk2AndroidVersion?.let { minimumSupportedVersion ->
            val appVersion = VersionChecker.checkVersion(context.packageName, context)
            (appVersion ?: AppsVersion("0.0.0", "")).compareVersion(parseVersion(minimumSupportedVersion)) >= 0
        } ?: true
    }

    // Missing or non-numeric parts count as 0.
    private fun parseVersion(version: String): AppsVersion {
        val versionParts = version.split(".")
        val major = versionParts.getOrNull(0)?.toIntOrNull() ?: 0
        val minor = versionParts.getOrNull(1)?.toIntOrNull() ?: 0
        val patch = versionParts.getOrNull(2)?.toIntOrNull() ?: 0
        return AppsVersion("$major.$minor.$patch", "")
    }

    companion object {
        private const val MIN_VERSION = "wk2-android-version"
        private const val WEBKIT_ENGINE = "webkit-engine"
        private const val VERSION_2 = "2"
        private const val HOST_LEGACY = "webview"
    }
}
