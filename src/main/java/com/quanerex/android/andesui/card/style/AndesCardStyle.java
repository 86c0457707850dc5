package com.quanerex.android.andesui.card.style;

/**
 * ELEVATED cards cast a shadow; OUTLINE cards are drawn with a border.
 */
public enum AndesCardStyle {
    ELEVATED,
    OUTLINE
}
