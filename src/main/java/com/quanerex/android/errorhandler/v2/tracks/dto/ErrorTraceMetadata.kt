/*
 * Groups app data, device data and inferred requests, the same types ErrorTraceDto holds.
 */
package com.quanerex.android.errorhandler.v2.tracks.dto

import app.fury.data.AppData
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ErrorTraceMetadata(
    val appData: AppData,
    val deviceData: DeviceData,
    val inferredRequests: List<Map<String, String?>>
)
