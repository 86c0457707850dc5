package com.quanerex.android.andesui.textfield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

/**
 * A textfield for text of several lines; it grows with its text up to its most lines.
 */
public class AndesTextarea extends AndesTextfield {

    public AndesTextarea(final Context context) {
        this(context, null);
    }

    public AndesTextarea(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        textComponent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        textComponent.setGravity(Gravity.TOP | Gravity.START);
        textComponent.setMinLines(3);
    }
}
