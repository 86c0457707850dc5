/*
 * Holds a default modal's data: one content block, optional primary and secondary buttons, and an
 * asset layout style, read through getters only. The no-argument constructor leaves every field
 * null. ModalAction's builder falls back to such an instance and then shows nothing, because
 * content is null.
 */
package com.quanerex.android.draftandesui.model;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * Default Modal Model.
 */
@Deprecated
@Model
public class DefaultModal {

    Content content;

    PrimaryButton primaryButton;

    SecondaryButton secondaryButton;

    AssetLayoutStyle assetLayoutStyle;

    /**
     * Fields are stored as given; any of them may be null.
     */
    public DefaultModal(AssetLayoutStyle assetLayoutStyle, Content content, PrimaryButton primaryButton, SecondaryButton secondaryButton) {
        this.assetLayoutStyle = assetLayoutStyle;
        this.content = content;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public DefaultModal() {
    }

    public AssetLayoutStyle getAssetLayoutStyle() {
        return assetLayoutStyle;
    }

    public Content getContent() {
        return content;
    }

    public PrimaryButton getPrimaryButton() {
        return primaryButton;
    }

    public SecondaryButton getSecondaryButton() {
        return secondaryButton;
    }
}
