package com.quanerex.android.andesui.buttongroup.distribution;

/**
 * How a button group lays out its buttons: side by side, stacked, or the first stacked above the
 * others side by side.
 */
public enum AndesButtonGroupDistribution {
    HORIZONTAL,
    VERTICAL,
    MIXED
}
