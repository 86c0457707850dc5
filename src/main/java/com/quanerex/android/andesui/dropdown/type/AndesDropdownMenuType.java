package com.quanerex.android.andesui.dropdown.type;

/**
 * Where a dropdown shows its options: in a menu under the field or in a sheet from the bottom.
 */
public enum AndesDropdownMenuType {
    FLOATINGMENU,
    BOTTOMSHEET
}
