package com.quanerex.android.andesui.list.type;

/**
 * What a list's rows show on their right: nothing (SIMPLE) or a chevron.
 */
public enum AndesListType {
    SIMPLE,
    CHEVRON
}
