package com.quanerex.android.draftandesui.model;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * A button of a modal: its label.
 */
@Deprecated
@Model
public class Button {
    public String text;

    public Button(final String text) {
        this.text = text;
    }

    public Button() {
    }
}
