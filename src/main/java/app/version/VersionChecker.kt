/*
 * Looks up an installed app's version by application id, choosing by a feature flag between a
 * provider query and the local PackageManager. Either path yields null when no version can be
 * read.
 */
package app.version

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.TransactionTooLargeException
import android.util.Log
import app.util.callback.ContextHolder
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

internal class VersionChecker {

    companion object {

        fun checkVersion(applicationId: String, context: Context): AppsVersion? =
            if (FeatureFlagChecker.evaluateFlag("is_version_checker_enabled", false)) {
                queryVersionFromProvider(context, applicationId)
            } else {
                getVersionFromPackage(context, applicationId)
            }

        private fun queryVersionFromProvider(context: Context, applicationId: String): AppsVersion? {
            // Copies name and code from the provider's result into AppsVersion; a null result
            // gives null.
            return app.util.callback.VersionChecker(ContextHolder(context)).getAppVersion(applicationId)?.let { version ->
                AppsVersion(version.versionName, version.versionCode)
            }
        }

        private fun getVersionFromPackage(context: Context, applicationId: String): AppsVersion? {
            val version = getPackageInfo3((context), applicationId)?.let {
                val versionName = it.versionName
                // From P on, longVersionCode also carries versionCodeMajor in its upper bits, so
                // the string can differ from the old int versionCode.
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    it.longVersionCode.toString()
                } else {
                    @Suppress("DEPRECATION")
                    it.versionCode.toString()
                }
                // A package without a versionName yields null even when its code is known.
                versionName?.let {
                    AppsVersion(it, versionCode)
                }
            }
            return version
        }

        private fun getPackageInfo3(context: Context, applicationId: String): PackageInfo? {
            var pInfo: PackageInfo? = null
            // A missing package is swallowed silently, while RuntimeException and
            // TransactionTooLargeException are only logged; every failure leaves pInfo null.
            try {
                // Flags 0 asks for no optional fields, just basic data such as the version.
                pInfo = context.packageManager.getPackageInfo(applicationId, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            } catch (e: RuntimeException) {
                Log.i(
                    "Version Checker",
                    "Version Checker: Runtime error getting application package info. This should only happen in API < 23 devices"
                )
            } catch (e: TransactionTooLargeException) {
                Log.i(
                    "Version Checker",
                    "Version Checker: Runtime error getting application package info. This should only happen in API < 23 devices"
                )
            }

            return pInfo
        }
    }
}
