package com.quanerex.android.draftandesui.model;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * What a modal page shows: title, subtitle and an optional asset.
 */
@Deprecated
@Model
public class Content {
    public String title;
    public String subtitle;
    public Asset asset;

    public Content(final String title, final String subtitle, final Asset asset) {
        this.title = title;
        this.subtitle = subtitle;
        this.asset = asset;
    }

    public Content() {
    }
}
