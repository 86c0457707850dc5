package com.quanerex.android.andesui.dropdown.utils

import com.quanerex.android.andesui.list.utils.AndesListDelegate

/**
 * Hears a dropdown's choices.
 */
interface AndesDropDownDelegate {
    /**
     * The option at the position was picked from the dropdown's list.
     */
    fun onItemSelected(andesDropDown: AndesListDelegate, position: Int)
}
