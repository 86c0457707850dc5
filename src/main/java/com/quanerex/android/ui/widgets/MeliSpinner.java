/*
 * Wraps ProgressBar so it is indeterminate from construction, with two setters that each tint one
 * part of it from a single color int.
 */
package com.quanerex.android.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * The app's loading spinner: an indeterminate progress wheel, shown while its screen loads.
 */
public class MeliSpinner extends ProgressBar {

    public MeliSpinner(final Context context) {
        this(context, null);
    }

    public MeliSpinner(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // This runs after super has applied any XML attributes, so the layout cannot leave the bar
        // determinate.
        setIndeterminate(true);
    }

    /**
     * Takes an ARGB color int, not a resource id; the same tint applies in every view state.
     */
    public void setPrimaryColor(final int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /**
     * Tints the progress background, not the indeterminate wheel.
     */
    public void setSecondaryColor(final int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }
}
