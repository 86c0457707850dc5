package com.quanerex.android.andesui.dropdown.state;

/**
 * ENABLED and ERROR dropdowns open on a tap, ERROR showing its helper as an error; DISABLED ones
 * don't open.
 */
public enum AndesDropdownState {
    ENABLED,
    DISABLED,
    ERROR
}
