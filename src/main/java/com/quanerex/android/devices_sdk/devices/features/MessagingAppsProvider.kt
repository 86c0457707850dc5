/*
 * Checks a fixed list of messaging packages and reports each installed one with its short label
 * and the seconds since it was first installed. Returns null when none of them is found.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.content.Context
import android.content.pm.PackageManager
import java.util.concurrent.TimeUnit

class MessagingAppsProvider {

    private val knownApps = mapOf(
        "telegram_x" to "org.thunderdog.challegram",
        "telegram" to "org.telegram.messenger",
        "threema" to "ch.threema.app",
        "textme" to "com.textmeinc.textme",
        "signal" to "org.thoughtcrime.securesms",
        "briar" to "org.briarproject.briar.android",
        "kik" to "kik.android",
    )

    fun getInstalledApps(ctx: Context): AltMessagingAppsInfo? {
        var apps: Array<App> = emptyArray()

        for ((appName, packageName) in knownApps) {
            try {
                // A missing package throws NameNotFoundException, which is caught below, so that
                // package is skipped.
                val pckInfo = ctx.packageManager.getPackageInfo(packageName, 0) ?: continue
                // Stores elapsed time rather than the install timestamp, so an app installed
                // 90,000 ms ago gives 90.
                val installedTime =
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - pckInfo.firstInstallTime)

                apps += App(appName, installedTime)
            } catch (e: PackageManager.NameNotFoundException) {
                continue
            }
        }

        return when (apps.isNotEmpty()) {
            true -> AltMessagingAppsInfo(apps)
            false -> null
        }
    }
}
