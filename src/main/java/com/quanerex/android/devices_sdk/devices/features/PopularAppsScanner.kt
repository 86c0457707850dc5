/*
 * Checks a fixed package list and, for each installed package, stores SsidFormatter.hashSha256 of
 * its name joined with its first install time, counting those installed more than a week ago.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.content.Context
import android.content.pm.PackageManager
import utils.SsidFormatter

internal class PopularAppsScanner {

	companion object {
		private const val ONE_WEEK_MILLIS = 604800000L
	}

	private val popularAppPackages = listOf(
		"com.whatsapp",
		"com.facebook.katana",
		"com.facebook.orca",
		"com.instagram.android",
		"com.zhiliaoapp.musically"
	)

	fun scan(ctx: Context): PopularAppsData {
		val pm: PackageManager = ctx.packageManager
		var oldPopularAppsCount = 0
		var popularAppsHashes: List<String> = emptyList()

		for (packageName in popularAppPackages) {
			try {
				// Packages that are not installed throw NameNotFoundException and are skipped by
				// the empty catch, adding neither a hash nor a count.
				val packageInfo = pm.getPackageInfo(packageName, 0) ?: continue
				val now = System.currentTimeMillis()
				val installTime = packageInfo.firstInstallTime
				val installedDiffInMillis = now - installTime

				// An app exactly one week old is not counted, because the difference must exceed
				// 604800000 ms.
				if (installedDiffInMillis > ONE_WEEK_MILLIS) {
					oldPopularAppsCount++
				}

				popularAppsHashes += SsidFormatter.hashSha256("$packageName$installTime")
			} catch (e: PackageManager.NameNotFoundException) {
			}
		}

		return PopularAppsData(
			popularAppsHashes = popularAppsHashes,
			oldPopularAppsCount = oldPopularAppsCount
		)
	}
}
