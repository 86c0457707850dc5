package com.quanerex.android.andesui.dropdown

import com.quanerex.android.andesui.list.utils.ListItem

/**
 * An option of a dropdown, shown by its title.
 */
open class AndesDropDownItem : ListItem {
    var title: String = ""
}
