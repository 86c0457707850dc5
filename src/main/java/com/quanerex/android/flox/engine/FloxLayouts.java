/*
 * Exposes the engine's layout resource ids as int constants. They cover the two activity layouts,
 * the modal and full-screen modal, the search view, and the layouts of the list, container,
 * separator and webview bricks.
 */
package com.quanerex.android.flox.engine;

/**
 * Flox layouts.
 */
public final class FloxLayouts {
    public static final int FLOX_ACTIVITY = R.layout.flox_activity;
    public static final int FLOX_ANDES_HEADER_ACTIVITY = R.layout.flox_andes_header_activity;
    public static final int MODAL = R.layout.flox_modal;
    public static final int FULL_SCREEN_MODAL = R.layout.flox_full_screen_modal;
    public static final int SEARCH_LAYOUT = R.layout.flox_search_view;
    public static final int loading_cell = R.layout.flox_loading_cell;
    public static final int paginated_list = R.layout.flox_paginated_list;
    public static final int refreshable_scrollable_container = R.layout.flox_refreshable_scrollable_container;
    public static final int scrollable_container = R.layout.flox_scrollable_container;
    public static final int separator = R.layout.flox_separator;
    public static final int flox_webview = R.layout.flox_webview;

    private FloxLayouts() {
    }
}
