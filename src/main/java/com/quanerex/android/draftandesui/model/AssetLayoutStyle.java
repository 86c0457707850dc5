package com.quanerex.android.draftandesui.model;

/**
 * How a modal lays out its asset.
 */
@Deprecated
public enum AssetLayoutStyle {
    BANNER, SMALL_ILLUSTRATION, MEDIUM_ILLUSTRATION, FULL_ILLUSTRATION, NON_LAYOUT
}
