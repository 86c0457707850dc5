/*
 * Holds a bottom sheet title read from JSON. Neither field has a setter or constructor parameter,
 * so both stay null unless something sets them reflectively, as a JSON reader does.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * Title of a bottom sheet: its text and alignment.
 */
@Model
public class BottomSheetTitle implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private BottomSheetTextAlignment alignment;

    public String getText() {
        return text;
    }

    public BottomSheetTextAlignment getAlignment() {
        return alignment;
    }
}
