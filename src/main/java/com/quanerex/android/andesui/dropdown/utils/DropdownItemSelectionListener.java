/*
 * Callback told which ListItem was selected and at what position.
 */
package com.quanerex.android.andesui.dropdown.utils;

import com.quanerex.android.andesui.list.utils.ListItem;

public interface DropdownItemSelectionListener {
    void onItemSelected(ListItem itemSelected, int position);
}
