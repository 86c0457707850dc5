/*
 * Parcelable logout request payload: a required access token, the request data and an optional
 * device, serialized under the keys access_token, data and device.
 */
package com.quanerex.android.authentication.logout.domain.model

import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Model
@Parcelize
internal data class LogoutRequestBody(
    @SerializedName("access_token") private val accessToken: String,
    @SerializedName("data") private val data: LogoutRequestData,
    @SerializedName("device") private val device: Device?
) : Parcelable
