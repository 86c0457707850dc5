/*
 * Callback pair notified when a dropdown opens and when it closes.
 */
package com.quanerex.android.andesui.dropdown.utils;

public interface DropdownVisibilityListener {
    void onOpen();
    void onClose();
}
