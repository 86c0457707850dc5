package com.quanerex.android.remedy.utils

import f9.c_2

/**
 * Each constant carries its lowercase key in the annotation; keep the two in step.
 */
enum class ModalType {
    @c_2("card")
    CARD,

    @c_2("full")
    FULL
}
