package com.quanerex.android.draftandesui.model;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * The second button of a modal: a bordered button, or a plain option link.
 */
@Deprecated
@Model
public class SecondaryButton extends Button {
    public enum Type { SECONDARY, OPTION }

    public Type type;

    public SecondaryButton(final String text, final Type type) {
        super(text);
        this.type = type;
    }

    public SecondaryButton() {
    }
}
