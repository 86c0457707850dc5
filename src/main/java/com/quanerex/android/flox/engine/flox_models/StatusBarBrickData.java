package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * Data of a "status_bar" brick: the status bar color and the style of its text.
 */
@Model
public class StatusBarBrickData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String color;
    private StatusBarTextStyle textStyle;

    public String getColor() {
        return color;
    }

    public StatusBarTextStyle getTextStyle() {
        return textStyle;
    }
}
