/*
 * Keeps a Material bottom sheet from reacting to the user. Every touch and nested-scroll hook is
 * overridden to decline or do nothing, so drags and flings on the sheet or its scrolling children
 * never move it, while a state set from code still applies.
 */
package com.quanerex.android.maps.filter.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Class used avoid user interaction with the bottom sheet.
 *
 * @param <V> the view.
 */
public class BottomSheetLockedBehavior<V extends View> extends BottomSheetBehavior<V> {

    public BottomSheetLockedBehavior() {
        super();
    }

    /**
     * CoordinatorLayout uses this two-argument form when the behavior is named in a layout's XML
     * attributes.
     */
    public BottomSheetLockedBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, @NonNull V child, MotionEvent event) {
        // Returning false lets touches pass through to the child instead of starting a sheet drag.
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, @NonNull V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull V child, View directTargetChild,
        View target, int nestedScrollAxes) {
        // Declining here means the nested pre-scroll and pre-fling hooks below are not reached for
        // this gesture.
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull V child, View target, int dx, int dy,
        int[] consumed) {
        // left blank, disables nested scrolling
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, @NonNull V child, View target, float velocityX,
        float velocityY) {
        return false;
    }

    @Override
    public void onDependentViewRemoved(@NonNull CoordinatorLayout parent, @NonNull V child, View dependency) {
        // left blank on purpose
    }
}
