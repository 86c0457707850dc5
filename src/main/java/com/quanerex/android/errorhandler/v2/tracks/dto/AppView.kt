package com.quanerex.android.errorhandler.v2.tracks.dto

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are non-null, so every view must carry a screen and an app name.
 */
@Model
data class AppView (
    @c_2("screen") val screen: String,
    @c_2("app_name") val appName: String
)
