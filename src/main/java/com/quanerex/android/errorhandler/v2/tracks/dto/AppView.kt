/*
 * Carries a screen and an app name, serialized by Gson under the keys screen and app_name.
 */
package com.quanerex.android.errorhandler.v2.tracks.dto

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
data class AppView (
    @SerializedName("screen") val screen: String,
    @SerializedName("app_name") val appName: String
)
