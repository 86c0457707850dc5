package com.quanerex.android.ui.font;

/**
 * The UI kit's font weights.
 */
public enum Font {
    REGULAR, SEMI_BOLD
}
