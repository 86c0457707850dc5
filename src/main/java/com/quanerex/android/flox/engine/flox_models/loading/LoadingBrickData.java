/*
 * Holds loading view settings: spinner size, background color and text, read through getters. Its
 * only constructor throws, so instances cannot be created through it. Unlike the sibling models it
 * does not implement Serializable.
 */
package com.quanerex.android.flox.engine.flox_models.loading;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public class LoadingBrickData {
    private SpinnerSize spinnerSize;
    private String backgroundColor;
    private String text;

    LoadingBrickData (LoadingBrickDataMarker placeholder) {
        throw null;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public SpinnerSize getSpinnerSize() {
        return spinnerSize;
    }

    public String getText() {
        return text;
    }



    public static class LoadingBrickDataMarker {
    }
}
