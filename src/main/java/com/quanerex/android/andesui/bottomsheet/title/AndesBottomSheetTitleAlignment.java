package com.quanerex.android.andesui.bottomsheet.title;

/**
 * Where a bottom sheet puts its title.
 */
public enum AndesBottomSheetTitleAlignment {
    LEFT_ALIGN,
    CENTERED
}
