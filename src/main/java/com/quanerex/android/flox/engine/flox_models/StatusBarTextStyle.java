package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * Status bar text style, DARK or LIGHT. Each constant carries its lowercase name in an annotation.
 */
@Model
public enum StatusBarTextStyle {
    @f9.c_2("dark") DARK, @f9.c_2("light") LIGHT
}
