package com.quanerex.android.andesui.list.padding;

/**
 * The padding of a list's rows: none or one of the Andes spacings, in dp (ui.padding turns it into pixels).
 */
public enum AndesListItemPadding {
    NONE,
    SIZE_16,
    SIZE_24,
    SIZE_32,
    SIZE_40
}
