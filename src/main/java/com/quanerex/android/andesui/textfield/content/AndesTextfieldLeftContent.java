package com.quanerex.android.andesui.textfield.content;

/**
 * What the textfield shows before its text.
 */
public enum AndesTextfieldLeftContent {
    PREFIX,
    ICON
}
