/*
 * Fades the toolbar's TextView children in once the app bar has scrolled most of the way to
 * collapsed, and out again as it expands. textVisible records the last state, so an animation
 * starts only when the state flips, not on every offset callback.
 */
package com.quanerex.android.action.bar.header;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Listens to changes in the {@link AppBarLayout} offset, and updates the alpha of the toolbar texts
 */
public final class ToolbarFadeListener implements AppBarLayout.OnOffsetChangedListener {

    private final Toolbar toolbar;

    /**
     * Starts false, matching the zero alpha the header behaviour gives the texts.
     */
    private boolean textVisible;

    ToolbarFadeListener(final Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static void setTextAlpha(final Toolbar toolbar,
                             final float value,
                             final boolean animate) {
        final int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                if (animate) {
                    child.animate().alpha(value).start();
                } else {
                    child.setAlpha(value);
                }
            }
        }
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBar, final int offset) {
        // The offset is 0 when the bar is fully expanded and becomes negative as it collapses,
        // hence the absolute value.
        if (Math.abs(offset) >= getCollapseThreshold(appBar)) {
            // Collapsed
            if (!textVisible) {
                setTextAlpha(toolbar, 1, true);
                textVisible = true;
            }
        } else {
            // Expanded
            if (textVisible) {
                setTextAlpha(toolbar, 0, true);
                textVisible = false;
            }
        }
    }

    private int getCollapseThreshold(final AppBarLayout appBar) {
        final float scrollRange = appBar.getHeight() - toolbar.getHeight();
        // Seventy percent of the scroll range: an app bar 500 pixels tall with a 150 pixel toolbar
        // gives a range of 350 and a threshold of 350 − 105 = 245.
        return (int) (scrollRange - scrollRange * 0.3f);
    }
}
