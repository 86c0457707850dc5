package com.quanerex.android.remedy.dtos.types;

import app.remedy.resources.ColorIds;

import f9.c_2;

import java.util.Locale;

public enum BlockerStyleType {
    /**
     * DEFAULT has no colours, so both colour fields are null and must not be unboxed.
     */
    @c_2("default")
    DEFAULT(null, null),
    @c_2("success")
    SUCCESS(ColorIds.successPrimaryColor, ColorIds.successStatusColor),
    @c_2("warning")
    WARNING(ColorIds.warningPrimaryColor, ColorIds.warningStatusColor),
    @c_2("danger")
    DANGER(ColorIds.dangerPrimaryColor, ColorIds.dangerStatusColor);

    public final Integer primaryColor;

    public final Integer statusColor;

    BlockerStyleType(Integer primaryColor, Integer statusColor) {
        this.primaryColor = primaryColor;
        this.statusColor = statusColor;
    }

    /**
     * Returns the lowercased constant name, so SUCCESS prints as "success".
     */
    @Override
    public String toString() {
        return name().toLowerCase(Locale.getDefault());
    }

}
