package com.quanerex.android.andesui.buttongroup.align;

/**
 * Where a horizontal button group puts its buttons when they don't fill its width.
 */
public enum AndesButtonGroupAlign {
    LEFT,
    CENTER,
    RIGHT
}
