/*
 * Maps the JSON alignment names to layout gravity values; START and END follow the layout
 * direction.
 */
package com.quanerex.android.remedy.dtos.types

import android.view.Gravity
import androidx.core.view.GravityCompat
import com.google.gson.annotations.SerializedName

enum class AlignType(val gravity: Int) {
    @SerializedName("center")
    CENTER(Gravity.CENTER),

    @SerializedName("start")
    START(GravityCompat.START),

    @SerializedName("end")
    END(GravityCompat.END)
}
