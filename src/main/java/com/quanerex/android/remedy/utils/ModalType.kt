/*
 * Modal presentation styles, read by Gson from "card" or "full".
 */
package com.quanerex.android.remedy.utils

import com.google.gson.annotations.SerializedName

enum class ModalType {
    @SerializedName("card")
    CARD,

    @SerializedName("full")
    FULL
}
