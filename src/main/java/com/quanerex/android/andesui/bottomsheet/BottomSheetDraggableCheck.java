package com.quanerex.android.andesui.bottomsheet;

/**
 * Used to know if the bottomsheet is allowed to move.
 *
 * With this interface, a view that wants to block the slide move from the BottomSheet can implement it.
 */
public interface BottomSheetDraggableCheck {

    /**
     * @return whether the bottomsheet is allowed to move.
     */
    boolean isDraggable();
}
