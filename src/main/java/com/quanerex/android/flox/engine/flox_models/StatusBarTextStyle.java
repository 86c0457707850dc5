/*
 * Status bar text styles, read from JSON as "dark" or "light" through Gson SerializedName.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public enum StatusBarTextStyle {
    @com.google.gson.annotations.SerializedName("dark") DARK, @com.google.gson.annotations.SerializedName("light") LIGHT
}
