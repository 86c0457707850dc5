/*
 * Data for a header brick, tagged by TYPE, holding a custom header brick id and a StandardHeader.
 * Implementing Mergeable lets FloxBrick.updateData fold a newer copy into the current one.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class HeaderBrickData implements Serializable, Mergeable<HeaderBrickData> {

    public static final String TYPE = "header";

    private static final long serialVersionUID = -8861499589895419307L;

    private String customHeaderBrickId;

    private StandardHeader standardHeader;

    /**
     * Copies title, actions, header color and shadow from the incoming standard header into the
     * existing StandardHeader object, so observers see an in-place update. A null input, or one
     * without a standard header, leaves this unchanged, and customHeaderBrickId is never merged.
     */
    @Override
    public void merge(HeaderBrickData value) {
        if (value != null && value.getStandardHeader() != null) {
            StandardHeader header = value.getStandardHeader();
            standardHeader.setTitle(header.getTitle());
            standardHeader.setActions(header.getActions());
            standardHeader.setHeaderColor(header.getHeaderColor());
            standardHeader.setShadow(header.getShadow());
        }
    }

    public String getCustomHeaderBrickId() {
        return customHeaderBrickId;
    }

    public StandardHeader getStandardHeader() {
        return standardHeader;
    }
}
