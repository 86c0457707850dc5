package com.quanerex.android.draftandesui.model;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * The image of a modal's content, by name.
 */
@Deprecated
@Model
public class Asset {
    public enum Type { IMAGE }

    public String name;
    public Type type;

    public Asset(final String name, final Type type) {
        this.name = name;
        this.type = type;
    }

    public Asset() {
    }
}
