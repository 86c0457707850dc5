package com.quanerex.android.flox.engine.view_builders;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.quanerex.android.flox.engine.flox_models.HasBackgroundColor;

/**
 * Helper to apply common background behavior to Views
 */
public final class ViewBackgroundHelper {

    /**
     * Applies the background color of the given data to the view, when one is set.
     *
     * @param view The android View
     * @param data that holds the background color
     */
    public static void applyBackgroundColor(final View view, final HasBackgroundColor data) {
        // A null data object or an empty color string leaves the current background unchanged.
        if (data != null) {
            final String backgroundColor = data.getBackgroundColor();
            if (!TextUtils.isEmpty(backgroundColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it does not
                // recognize, such as "#12345".
                view.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        }
    }

}
