/*
 * Five text size steps, from xxsmall to large, read by Gson from their lowercase JSON names.
 */
package com.quanerex.android.remedy.dtos.types

import com.google.gson.annotations.SerializedName

enum class TextSize {
    @SerializedName("xxsmall")
    XXSMALL,

    @SerializedName("xsmall")
    XSMALL,

    @SerializedName("small")
    SMALL,

    @SerializedName("medium")
    MEDIUM,

    @SerializedName("large")
    LARGE
}
