package com.quanerex.android.commons.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable helpers.
 */
public final class BitmapUtils {

    /**
     * A tinted copy of the drawable in the colour resource's colour; null stays null.
     */
    public static Drawable getTintedDrawable(final Context context, final Drawable drawable, final int colorRes) {
        if (drawable == null) {
            return null;
        }
        final Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, ContextCompat.getColor(context, colorRes));
        return tinted;
    }

    private BitmapUtils() {
    }
}
