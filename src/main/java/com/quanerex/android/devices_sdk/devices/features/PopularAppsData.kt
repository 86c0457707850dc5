/*
 * Scan result: installed-app hashes and how many predate the last week.
 */
package com.quanerex.android.devices_sdk.devices.features

internal data class PopularAppsData(
    val popularAppsHashes: List<String>,
    val oldPopularAppsCount: Int
)
