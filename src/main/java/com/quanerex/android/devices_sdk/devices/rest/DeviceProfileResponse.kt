package com.quanerex.android.devices_sdk.devices.rest

/**
 * The answer to a posted device profile: the id the server gave it.
 */
data class DeviceProfileResponse(val profileId: String?)
