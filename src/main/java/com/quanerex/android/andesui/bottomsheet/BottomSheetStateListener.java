package com.quanerex.android.andesui.bottomsheet;

/**
 * Used to handle certain views on certain states for the {@link AndesBottomSheet}.
 */
public interface BottomSheetStateListener {
    /**
     * Called when the {@link AndesBottomSheet} goes to a collapsed state.
     */
    void onCollapse();

    /**
     * Called when the {@link AndesBottomSheet} goes to a expanded state.
     */
    void onExpand();

    /**
     * Called when the {@link AndesBottomSheet} goes to a hidden state.
     */
    void onHide();

    /**
     * Called when the {@link AndesBottomSheet} goes to a showing state.
     */
    void onShow();
}
