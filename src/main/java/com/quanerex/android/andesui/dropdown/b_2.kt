package com.quanerex.android.andesui.dropdown

import com.quanerex.android.andesui.list.utils.ListItem

/**
 * An option of a dropdown, shown by its title.
 */
open class b_2 : ListItem {
    var title: String = ""

    /**
     * Sets the title.
     */
    fun h(title: String) {
        this.title = title
    }

    /**
     * The title.
     */
    fun e(): String = title
}

typealias AndesDropDownItem = b_2
