package com.quanerex.android.andesui.card.type;

import androidx.annotation.ColorRes;

import com.quanerex.android.andesui.R;

/**
 * What a card points out, shown as a coloured stripe along its left edge; NONE has no stripe.
 */
public enum AndesCardType {
    NONE(0),
    HIGHLIGHT(R.color.andes_button_blue),
    SUCCESS(R.color.andes_snackbar_success),
    WARNING(R.color.andes_message_warning),
    ERROR(R.color.andes_textfield_error);

    private final int color;

    AndesCardType(@ColorRes int color) {
        this.color = color;
    }

    @ColorRes
    public final int getColor() {
        return this.color;
    }
}
