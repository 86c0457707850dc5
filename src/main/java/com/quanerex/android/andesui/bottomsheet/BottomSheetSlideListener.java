package com.quanerex.android.andesui.bottomsheet;

/**
 * Used to handle certain views on certain states for the {@link AndesBottomSheet}.
 */
public interface BottomSheetSlideListener {
    /**
     * Called every time the {@link AndesBottomSheet} moves.
     *
     * @param progress how much the {@link AndesBottomSheet} has moved.
     */
    void onSlide(float progress);
}
