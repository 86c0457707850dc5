/*
 * Switches a toolbar between transparent and colored as a NestedScrollView scrolls, using the
 * background and title colors fixed at construction. Colors are set on every scroll event, even
 * when the offset stays on the same side of the threshold.
 */
package com.quanerex.android.action.bar.andes;

import android.graphics.Color;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

public class HeaderScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final Toolbar toolbar;
    private final int scrollBackgroundColor;
    private final int titleColor;

    public HeaderScrollListener(Toolbar toolbar, int scrollBackgroundColor, int titleColor) {
        this.toolbar = toolbar;
        this.scrollBackgroundColor = scrollBackgroundColor;
        this.titleColor = titleColor;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Past the threshold, show the background color and the title color.
        if (isPastScrollThreshold(scrollY)) {
            toolbar.setBackgroundColor(scrollBackgroundColor);
            toolbar.setTitleTextColor(titleColor);

        } else {
            // Otherwise make both the background and the title transparent.
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setTitleTextColor(Color.TRANSPARENT);
        }
    }

    public boolean isPastScrollThreshold(int scrollY) {
        // Strictly greater: scrollY 70 stays transparent and 71 switches; horizontal scrolling is
        // ignored.
        return scrollY > 70;
    }
}
