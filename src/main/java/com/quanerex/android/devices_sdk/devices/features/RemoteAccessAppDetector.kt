/*
 * Finds the most recently installed app in a fixed list of remote-access packages and reports its
 * age in whole seconds, or null when none is installed.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.content.Context
import android.content.pm.PackageManager
import java.util.concurrent.TimeUnit

internal class RemoteAccessAppDetector {

	private val remoteAccessPackages = listOf(
		"com.teamviewer.teamviewer.market.mobile",
		"com.teamviewer.quicksupport.market",
		"com.anydesk.anydeskandroid",
		"com.sand.airdroid",
		"com.samsung.android.galaxycontinuity",
		"com.apowersoft.mirror",
		"com.google.chromeremotedesktop",
		"com.realvnc.viewer.android",
		"com.microsoft.rdc.androidx",
		"com.koushikdutta.vysor",
		"it.nanosystems.supremo.host"
	)

	fun getSecondsSinceRemoteAccessInstall(ctx: Context): Long? {
		val pm: PackageManager = ctx.packageManager
		var latestInstallTime: Long? = null

		for (packageName in remoteAccessPackages) {
			try {
				val packageInfo = pm.getPackageInfo(packageName, 0) ?: continue
				// Starting from 0 keeps the running maximum, so installs at 1000 ms and 5000 ms
				// leave 5000; missing packages throw and are skipped.
				latestInstallTime = maxOf(latestInstallTime ?: 0L, packageInfo.firstInstallTime)
			} catch (e: PackageManager.NameNotFoundException) {
			}
		}

		// toSeconds truncates, so 2500 ms since install gives 2.
		return latestInstallTime?.let { TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - it) }
	}
}
