/*
 * Lists the blocker style variants, each tied to a primary and a status color id, with lowercase
 * JSON names for Gson. DEFAULT carries no colors, so both fields are null for it.
 */
package com.quanerex.android.remedy.dtos.types;

import app.remedy.resources.ColorIds;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public enum BlockerStyleType {
    @SerializedName("default")
    DEFAULT(null, null),
    @SerializedName("success")
    SUCCESS(ColorIds.successPrimaryColor, ColorIds.successStatusColor),
    @SerializedName("warning")
    WARNING(ColorIds.warningPrimaryColor, ColorIds.warningStatusColor),
    @SerializedName("danger")
    DANGER(ColorIds.dangerPrimaryColor, ColorIds.dangerStatusColor);

    public final Integer primaryColor;

    public final Integer statusColor;

    BlockerStyleType(Integer primaryColor, Integer statusColor) {
        this.primaryColor = primaryColor;
        this.statusColor = statusColor;
    }

    /**
     * Lowercases the constant name, so DANGER gives "danger", the same text as its serialized
     * name.
     */
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }

}
