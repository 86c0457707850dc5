package com.quanerex.android.on.demand.resources.core.model;

/**
 * The style of a font resource; its name is the style part of the resource's key.
 */
public enum Style {
    REGULAR,
    BOLD
}
