package com.quanerex.android.devices_sdk.devices

import java.io.Serializable

/**
 * What the WiFi scan found: the current network's formatted SSID (null when none), the formatted
 * SSIDs in range, and whether WiFi is on.
 */
class WifiInformation(
    val currentSsid: String?,
    val detectedSsids: List<String?>,
    val isWifiEnabled: Boolean?
) : Serializable
