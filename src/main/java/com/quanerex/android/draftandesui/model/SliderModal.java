/*
 * Holds a slider modal's data: a list of content pages, optional primary and secondary buttons, an
 * asset layout style and an auto-scroll delay, all read through getters.
 */
package com.quanerex.android.draftandesui.model;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

/**
 * Model Slider Modal.
 */
@Deprecated
@Model
public class SliderModal {

    List<Content> contents;

    PrimaryButton primaryButton;

    SecondaryButton secondaryButton;

    AssetLayoutStyle assetLayoutStyle;

    /**
     * The no-argument constructor keeps the default of 3. The full constructor overwrites it with
     * whatever is passed, including zero or negative values.
     */
    int autoScrollDelay = 3;

    public SliderModal(final AssetLayoutStyle assetLayoutStyle, final List<Content> contents,
                       final PrimaryButton primaryButton, final SecondaryButton secondaryButton,
                       int autoScrollDelay) {
        this.assetLayoutStyle = assetLayoutStyle;
        // The list reference is stored as given, so later changes by the caller show through
        // getContents.
        this.contents = contents;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.autoScrollDelay = autoScrollDelay;
    }

    public SliderModal() {
    }

    public AssetLayoutStyle getAssetLayoutStyle() {
        return assetLayoutStyle;
    }

    public int getAutoScrollDelay() {
        return autoScrollDelay;
    }

    public List<Content> getContents() {
        return contents;
    }

    public PrimaryButton getPrimaryButton() {
        return primaryButton;
    }

    public SecondaryButton getSecondaryButton() {
        return secondaryButton;
    }
}
