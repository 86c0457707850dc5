/*
 * Gson maps the JSON strings quiet and loud to these two constants.
 */
package com.quanerex.android.remedy.dtos.types

import com.google.gson.annotations.SerializedName

enum class AndesHierarchy {
    @SerializedName("quiet")
    QUIET,

    @SerializedName("loud")
    LOUD
}
