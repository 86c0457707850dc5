package com.quanerex.android.andesui.button.hierarchy;

/**
 * The side of the text where a button shows its icon.
 */
public enum AndesButtonIconOrientation {
    LEFT,
    RIGHT
}
