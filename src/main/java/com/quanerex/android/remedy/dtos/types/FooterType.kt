/*
 * Gson maps the JSON values text_linkable, checkbox and spinner to these three footer kinds.
 */
package com.quanerex.android.remedy.dtos.types

import com.google.gson.annotations.SerializedName

enum class FooterType {
    @SerializedName("text_linkable")
    TEXT_LINKABLE,

    @SerializedName("checkbox")
    CHECKBOX,

    @SerializedName("spinner")
    SPINNER
}
