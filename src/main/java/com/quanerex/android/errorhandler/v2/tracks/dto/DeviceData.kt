/*
 * Carries a device manufacturer and an orientation, either of which may be null.
 */
package com.quanerex.android.errorhandler.v2.tracks.dto

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class DeviceData(
    val deviceManufacturer: String?,
    val orientation: String?
)
