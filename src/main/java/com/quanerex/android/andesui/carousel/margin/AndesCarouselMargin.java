package com.quanerex.android.andesui.carousel.margin;

/**
 * The space between a carousel's items, in dp.
 */
public enum AndesCarouselMargin {
    NONE(0),
    SMALL(8),
    DEFAULT(16);

    private final int margin;

    AndesCarouselMargin(int margin) {
        this.margin = margin;
    }

    public final int getMargin() {
        return this.margin;
    }
}
