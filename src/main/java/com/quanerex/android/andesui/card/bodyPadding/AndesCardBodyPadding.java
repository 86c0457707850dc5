package com.quanerex.android.andesui.card.bodyPadding;

/**
 * The space around a card's body, in dp.
 */
public enum AndesCardBodyPadding {
    NONE(0),
    SMALL(8),
    MEDIUM(16),
    LARGE(24),
    XLARGE(32);

    private final int padding;

    AndesCardBodyPadding(int padding) {
        this.padding = padding;
    }

    public final int getPadding() {
        return this.padding;
    }
}
