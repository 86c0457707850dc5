package com.quanerex.android.andesui.list.size;

/**
 * The height of a list's rows: each constant keeps the row's vertical padding and text size, in dp
 * and sp.
 */
public enum AndesListViewItemSize {
    SMALL(8, 14),
    MEDIUM(12, 16),
    LARGE(16, 18);

    private final int verticalPadding;
    private final int textSize;

    AndesListViewItemSize(int verticalPadding, int textSize) {
        this.verticalPadding = verticalPadding;
        this.textSize = textSize;
    }

    public final int getVerticalPadding() {
        return this.verticalPadding;
    }

    public final int getTextSize() {
        return this.textSize;
    }
}
