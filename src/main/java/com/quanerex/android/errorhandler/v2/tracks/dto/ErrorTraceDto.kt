/*
 * Describes one error trace as it is sent to the backend. It implements Serializable and
 * MetricTrace, so it can be passed wherever either type is expected.
 */
package com.quanerex.android.errorhandler.v2.tracks.dto

import app.fury.data.AppData
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import sync.events.MetricTrace
import support.TimestampFormatter

/**
 * createAt defaults to the current time at construction, formatted by TimestampFormatter.
 * statusCode and requestId default to null.
 */
@Model
data class ErrorTraceDto(
    val team: String,
    val number: String,
    val errorId: String,
    val visualType: String,
    val screen: String,
    val detail: String,
    val appData: AppData,
    @SerializedName("custom_data") val customData: Map<String, String>,
    val inferredRequests: List<Map<String, String?>>,
    @SerializedName("status_code") val statusCode: Int? = null,
    val deviceData: DeviceData,
    @SerializedName("x_request_id") val requestId: String? = null,
    @SerializedName("created_at") val createAt: String? = TimestampFormatter.format(Date())
): Serializable, MetricTrace
