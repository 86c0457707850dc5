/*
 * Tracks the widths a chip animates between: the base width captured from a measure, the icon
 * width from a preloaded check drawable, the width currently applied, and the icon bounds last
 * computed. ChipView feeds it measurements and animated widths, then reads back the base and
 * target widths.
 */
package com.quanerex.android.maps.filter.chip;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import res.ChipDimens;
import app.maps.DrawableIds;

class ChipSizeHelper {
    private int baseWidth;
    private int iconWidth;
    private Rect bounds;
    private int currentWidth;
    private Drawable iconDrawable;

    ChipSizeHelper(final Context context) {
        iconDrawable = androidx.core.content.ContextCompat.getDrawable(context, DrawableIds.checkIconAnimated);
    }

    /**
     * Extra room is the icon width minus the padding already present, e.g. an icon of 24 and
     * padding of 4 give 20, so a base of 100 yields a target of 120.
     */
    int getExtraWidth(final Context context) {
        final int defaultDrawablePadding = context.getResources().getDimensionPixelSize(ChipDimens.defaultDrawablePadding);
        return iconWidth - defaultDrawablePadding;
    }

    /**
     * The layout width is restored to the base before the fields are zeroed, since afterwards
     * getBaseWidth would return 0; the next measure then recaptures every width.
     */
    void reset(final ChipView chip) {
        final ViewGroup.LayoutParams layoutParams = chip.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = getBaseWidth();
            chip.setLayoutParams(layoutParams);
        }
        baseWidth = 0;
        iconWidth = 0;
        currentWidth = 0;
        bounds = new Rect(0, 0, 0, 0);
        chip.setCompoundDrawables(null, null, null, null);
    }

    void captureMeasuredWidth(final AppCompatCheckedTextView chip) {
        // Only the first measure after a reset is captured, so measures caused by the width
        // animation do not overwrite the base; if the icon drawable did not load, iconWidth stays
        // 0 and the widths are re-read on each measure.
        if (baseWidth == 0 || iconWidth == 0) {
            if (iconDrawable != null) {
                iconWidth = iconDrawable.getIntrinsicWidth();
            }
            baseWidth = chip.getMeasuredWidth();
            currentWidth = chip.getMeasuredWidth();
        }
    }

    int getTargetWidth(final Context context) {
        return baseWidth + getExtraWidth(context);
    }

    int getBaseWidth() {
        return baseWidth;
    }

    Rect getBounds() {
        return bounds == null ? new Rect(0, 0, 0, 0) : bounds;
    }

    int getCurrentWidth() {
        return currentWidth;
    }

    void setBounds(final Rect bounds) {
        this.bounds = bounds;
    }

    void setCurrentWidth(final int currentWidth) {
        this.currentWidth = currentWidth;
    }
}
