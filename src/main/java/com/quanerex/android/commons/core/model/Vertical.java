/*
 * Maps vertical codes to constants, both for Gson through SerializedName and for code through get.
 * An unknown code maps to VERTICAL_TYPE_UNKNOWN.
 */
package com.quanerex.android.commons.core.model;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

@Model
public enum Vertical {

    VERTICAL_TYPE_UNKNOWN(null),

    @SerializedName("CORE") VERTICAL_TYPE_CORE("CORE"),

    @SerializedName("SRV") VERTICAL_TYPE_SERVICE("SRV"),

    @SerializedName("MOT") VERTICAL_TYPE_MOTORS("MOT"),

    @SerializedName("RES") VERTICAL_TYPE_ESTATE("RES");

    private final String id;

    Vertical(final String id) {
        this.id = id;
    }

    public static Vertical get(final String id) {
        // The match is case-sensitive: get("MOT") returns VERTICAL_TYPE_MOTORS, while get("mot"),
        // null or any unmatched id returns VERTICAL_TYPE_UNKNOWN, whose own null id is skipped.
        for (final Vertical entry : values()) {
            if (entry.id != null && entry.id.equals(id)) {
                return entry;
            }
        }

        return VERTICAL_TYPE_UNKNOWN;
    }

    public String getId() {
        return id;
    }
}
