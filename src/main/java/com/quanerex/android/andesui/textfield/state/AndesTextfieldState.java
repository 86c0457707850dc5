package com.quanerex.android.andesui.textfield.state;

/**
 * IDLE takes input; ERROR takes input and shows the helper as an error; DISABLED and READONLY take
 * none, READONLY still showing the text as plain content.
 */
public enum AndesTextfieldState {
    IDLE,
    ERROR,
    DISABLED,
    READONLY
}
