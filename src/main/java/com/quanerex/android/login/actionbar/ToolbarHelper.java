/*
 * Static helpers for the login header: toolbar styling, picking a compact or default header layout
 * from the screen, and a layout listener that lets the header collapse only when the content is
 * taller than the screen. The listener expects to sit on a view with a single child, and it looks
 * up the collapsing container by id through that view's parent.
 */
package com.quanerex.android.login.actionbar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.quanerex.android.action.bar.header.ToolbarFadeListener;
import com.quanerex.android.login.LoginColors;
import com.quanerex.android.login.LoginViewIds;

public final class ToolbarHelper {

    /**
     * Paints the toolbar background and starts the title text fully transparent; it becomes
     * visible once the collapsing layout shows its scrims.
     */
    public static void applyToolbarStyle(final Context context, final Toolbar toolbar) {
        toolbar.setBackgroundColor(ContextCompat.getColor(context, LoginColors.toolbarBackground));
        ToolbarFadeListener.setTextAlpha(toolbar, 0f, false);
    }

    /**
     * Returns defaultResId directly when both ids are equal, which also covers both being 0.
     */
    public static int chooseHeaderLayout(final DisplayMetrics displayMetrics, final int compactResId, final int defaultResId) {
        final float height = displayMetrics.heightPixels;
        final float ydpi = displayMetrics.ydpi;
        if (defaultResId == compactResId) {
            return defaultResId;
        } else {
            // Picks the compact layout when heightPixels times ydpi falls under 192000; for
            // example 480 px at 240 dpi gives 115200 and picks compact, while 1920 px at 480 dpi
            // gives 921600 and picks the default.
            return (height * ydpi) < 192000 ? compactResId : defaultResId;
        }
    }

    public static View.OnLayoutChangeListener createScrollLayoutListener() {
        return new View.OnLayoutChangeListener() {
            // Compares the child's bottom edge in screen coordinates (its y plus its height) with
            // the display height.
            private boolean isBelowScreen(final View view) {
                final DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
                final int[] location = new int[2];
                view.getLocationOnScreen(location);
                return location[1] + view.getHeight() > displayMetrics.heightPixels;
            }

            @Override
            public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                final ViewGroup coordinatorLayout = (ViewGroup) view;
                // The check below reads only child 0, so a second child is rejected outright
                // instead of being ignored.
                if (coordinatorLayout.getChildCount() > 1) {
                    throw new RuntimeException("Scrolling view is supposed to have only 1 child");
                }
                // Zero flags keep the header fixed; the scroll and exit-until-collapsed flags are
                // added only when the content runs past the bottom of the screen.
                int newScrollFlags = 0;

                // The header only collapses when the content does not fit on the screen
                View child = coordinatorLayout.getChildAt(0);
                if (isBelowScreen(child)) {
                    newScrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                            | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
                }


                // The collapsing container is found through the scrolling view's parent by id, so
                // it must be a sibling or descendant of that parent.
                ExtensibleCollapsingToolbarLayout appBarContainer = (ExtensibleCollapsingToolbarLayout) ((ViewGroup) view.getParent()).findViewById(LoginViewIds.appBarContainer);
                AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) appBarContainer.getLayoutParams();
                // Layout params are reset only when the flags differ, since setLayoutParams
                // requests a new layout that would call this listener again.
                if (toolbarLayoutParams.getScrollFlags() != newScrollFlags) {
                    toolbarLayoutParams.setScrollFlags(newScrollFlags);
                    appBarContainer.setLayoutParams(toolbarLayoutParams);
                }
            }
        };
    }
}
