package com.quanerex.android.andesui.bottomsheet.state;

/**
 * How far a bottom sheet is open: down to its peek height, half way up, or fully up.
 */
public enum AndesBottomSheetState {
    COLLAPSED,
    HALF_EXPANDED,
    EXPANDED
}
