/*
 * Keys naming which view behaviour, enabled or visible, a BehaviourEvaluator resolves through a
 * condition.
 */
package com.quanerex.android.remedy.dtos.types

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
enum class Behaviours {
    @SerializedName("enabled")
    ENABLED,

    @SerializedName("visible")
    VISIBLE
}
