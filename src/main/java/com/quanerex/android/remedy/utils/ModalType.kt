package com.quanerex.android.remedy.utils

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each constant carries its lowercase key in the annotation; keep the two in step.
 */
enum class ModalType {
    @c_2("card")
    CARD,

    @c_2("full")
    FULL
}
