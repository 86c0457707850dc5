package com.quanerex.android.andesui.dropdown.utils

import com.quanerex.android.andesui.list.utils.d_2

/**
 * Hears a dropdown's choices.
 */
interface a_2 {
    /**
     * The option at the position was picked from the dropdown's list.
     */
    fun z(andesDropDown: d_2, position: Int)
}
