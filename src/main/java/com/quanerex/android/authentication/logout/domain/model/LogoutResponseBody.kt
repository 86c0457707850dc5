/*
 * Parcelable logout reply holding one status string under the status key; unlike the other logout
 * models, its property is public.
 */
package com.quanerex.android.authentication.logout.domain.model

import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Model
@Parcelize
internal data class LogoutResponseBody(@SerializedName("status") val status: String) : Parcelable
