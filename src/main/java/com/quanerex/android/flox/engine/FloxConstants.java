package com.quanerex.android.flox.engine;

/**
 * The placeholders of a flox screen's layout: its content, its sticky bottom view and its overlay.
 */
final class FloxConstants {
    static final int floxContainerPlaceholder = R.id.flox_container;
    static final int floxStickyBottomViewPlaceholder = R.id.flox_sticky_bottom_view;
    static final int floxOverlayPlaceholder = R.id.flox_overlay;

    private FloxConstants() {
    }
}
