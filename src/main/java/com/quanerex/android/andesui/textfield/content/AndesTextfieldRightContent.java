package com.quanerex.android.andesui.textfield.content;

/**
 * What the textfield shows after its text.
 */
public enum AndesTextfieldRightContent {
    SUFFIX,
    ICON,
    ACTION,
    CHECKBOX,
    INDETERMINATE
}
