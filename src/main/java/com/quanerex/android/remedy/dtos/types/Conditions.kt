/*
 * Names of the checks a BehaviourEvaluator can look up. Gson reads them from snake_case JSON, and
 * each can map to a boolean function.
 */
package com.quanerex.android.remedy.dtos.types

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
enum class Conditions {
    @SerializedName("has_items")
    HAS_ITEMS,

    @SerializedName("empty_items")
    EMPTY_ITEMS,

    @SerializedName("any_option_checked")
    ANY_OPTION_CHECKED,

    @SerializedName("none_option_checked")
    NONE_OPTION_CHECKED
}
