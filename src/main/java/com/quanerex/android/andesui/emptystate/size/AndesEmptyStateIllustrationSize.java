package com.quanerex.android.andesui.emptystate.size;

import app.button2.ButtonStyleProvider;
import illustration.LargeIllustrationSize;
import illustration.SmallIllustrationSize;

/**
 * This enumeration provides options to set different sizes for the illustration.
 *
 * @see AndesEmptyStateIllustrationSize#LARGE
 * @see AndesEmptyStateIllustrationSize#SMALL
 * @see LargeIllustrationSize
 * @see SmallIllustrationSize
 */
public enum AndesEmptyStateIllustrationSize {
    /**
     * Each constant keeps the one shared instance passed at declaration; the getter returns it
     * unchanged, typed as ButtonStyleProvider.
     */
    LARGE(LargeIllustrationSize.INSTANCE),
    SMALL(SmallIllustrationSize.INSTANCE);

    private final ButtonStyleProvider size;

    public final ButtonStyleProvider getSize$components_release() {
        return this.size;
    }

    AndesEmptyStateIllustrationSize(ButtonStyleProvider buttonStyle) {
        this.size = buttonStyle;
    }
}
