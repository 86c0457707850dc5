/*
 * Gson reads the JSON names primary and secondary into these two constants.
 */
package com.quanerex.android.remedy.dtos.types

import com.google.gson.annotations.SerializedName

enum class GroupStyle {
    @SerializedName("primary")
    PRIMARY,

    @SerializedName("secondary")
    SECONDARY
}
