package com.quanerex.android.andesui.card.padding;

/**
 * The space around a card's title and body, in dp.
 */
public enum AndesCardPadding {
    NONE(0),
    SMALL(8),
    MEDIUM(16),
    LARGE(24),
    XLARGE(32);

    private final int padding;

    AndesCardPadding(int padding) {
        this.padding = padding;
    }

    public final int getPadding() {
        return this.padding;
    }
}
