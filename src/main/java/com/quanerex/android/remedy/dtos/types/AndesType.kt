/*
 * Gson reads the lowercase JSON names neutral, success, warning and error into these four
 * constants.
 */
package com.quanerex.android.remedy.dtos.types

import com.google.gson.annotations.SerializedName

enum class AndesType {
    @SerializedName("neutral")
    NEUTRAL,

    @SerializedName("success")
    SUCCESS,

    @SerializedName("warning")
    WARNING,

    @SerializedName("error")
    ERROR
}
