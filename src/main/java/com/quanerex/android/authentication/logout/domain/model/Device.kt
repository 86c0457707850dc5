/*
 * Parcelable device identity whose two optional strings serialize as ftid and id; logout requests
 * carry it as their device.
 */
package com.quanerex.android.authentication.logout.domain.model

import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Model
@Parcelize
data class Device(
    @SerializedName("ftid") private val ftId: String?,
    @SerializedName("id") private val id: String?
) : Parcelable
