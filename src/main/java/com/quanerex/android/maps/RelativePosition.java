package com.quanerex.android.maps;

import android.widget.RelativeLayout;

/**
 * Where the map view places its centre pin: each value is the RelativeLayout rule it adds.
 */
public enum RelativePosition {
    CENTER(RelativeLayout.CENTER_IN_PARENT),
    TOP(RelativeLayout.ALIGN_PARENT_TOP),
    BOTTOM(RelativeLayout.ALIGN_PARENT_BOTTOM);

    private final int rule;

    RelativePosition(final int rule) {
        this.rule = rule;
    }

    public int getRelativePosition() {
        return rule;
    }
}
