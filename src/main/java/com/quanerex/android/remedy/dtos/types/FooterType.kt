package com.quanerex.android.remedy.dtos.types

import gson.SerializedName

/**
 * Wire names are snake_case and fixed by the annotations, not the constant names.
 */
enum class FooterType {
    @SerializedName("text_linkable")
    TEXT_LINKABLE,

    @SerializedName("checkbox")
    CHECKBOX,

    @SerializedName("spinner")
    SPINNER
}
