package com.quanerex.android.andesui.card.hierarchy;

/**
 * PRIMARY cards are white on the screen; SECONDARY ones blend with a grey background.
 */
public enum AndesCardHierarchy {
    PRIMARY,
    SECONDARY
}
