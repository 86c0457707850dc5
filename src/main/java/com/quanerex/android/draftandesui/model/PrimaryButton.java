/*
 * A modal button model whose only addition to Button is a type field with the single value
 * PRIMARY.
 */
package com.quanerex.android.draftandesui.model;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * The main button of a modal.
 */
@Deprecated
@Model
public class PrimaryButton extends Button {
    public enum Type { PRIMARY }

    public Type type;

    public PrimaryButton(final String text, final Type type) {
        super(text);
        this.type = type;
    }

    /**
     * Leaves both text and type null.
     */
    public PrimaryButton() {
    }
}
