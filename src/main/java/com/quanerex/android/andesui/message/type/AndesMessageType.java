package com.quanerex.android.andesui.message.type;

import androidx.annotation.ColorRes;

import com.quanerex.android.andesui.R;

import java.util.Locale;

/**
 * The kind of news a message gives; each kind has its own colour.
 */
public enum AndesMessageType {
    NEUTRAL(R.color.andes_button_blue),
    SUCCESS(R.color.andes_snackbar_success),
    WARNING(R.color.andes_message_warning),
    ERROR(R.color.andes_textfield_error);

    private final int color;

    AndesMessageType(@ColorRes int color) {
        this.color = color;
    }

    @ColorRes
    public final int getColor() {
        return this.color;
    }

    /**
     * Reads a type by name, in any case ("error", "SUCCESS").
     */
    public static AndesMessageType fromString(String value) {
        return valueOf(value.toUpperCase(Locale.ROOT));
    }
}
