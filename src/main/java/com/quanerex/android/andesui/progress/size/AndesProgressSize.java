package com.quanerex.android.andesui.progress.size;

/**
 * The diameter of a progress indicator, in dp.
 */
public enum AndesProgressSize {
    SMALL(16),
    MEDIUM(24),
    LARGE(32),
    XLARGE(48),
    XXLARGE(64);

    private final int diameter;

    AndesProgressSize(int diameter) {
        this.diameter = diameter;
    }

    public final int getDiameter() {
        return this.diameter;
    }
}
